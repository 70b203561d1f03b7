/*
 * Routes widget updates and resizes for its subclasses to a data manager chosen by the concrete
 * provider class. FiveGWidget goes to Widget5gManager.updateWidgets, and any other class goes to
 * RemainsWidgetManager.updateWidgetUiByData. Both calls pass the provider class and isUpdateOnly =
 * true. onUpdate forwards the whole id array it received, while an options change forwards only
 * the one widget id, wrapped in a one-element array.
 */
package com.weldano.minit.scene.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import com.weldano.minit.utils.DebugLog

abstract class BaseWidgetProvider : AppWidgetProvider() {

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

        // Logs the concrete subclass name, so each widget type shows up separately in the log.
        DebugLog.logDebugWithPrefix("[Widget]", "onEnable: ${this::class.java.simpleName}")
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        DebugLog.logDebugWithPrefix("[Widget]", "onUpdate: ${appWidgetIds.contentToString()}")
        // The check uses an exact class match, so a subclass of FiveGWidget would take the
        // RemainsWidgetManager path.
        if (this::class.java == FiveGWidget::class.java) {
            Widget5gManager.updateWidgets(context, appWidgetManager, appWidgetIds, this::class.java, isUpdateOnly = true)
        } else {
            RemainsWidgetManager.updateWidgetUiByData(
                context,
                appWidgetManager,
                appWidgetIds,
                this::class.java,
                isUpdateOnly = true
            )
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        // With a null manager or a null context, the options change does nothing past super: no
        // log and no redraw.
        appWidgetManager?.let { mgr ->
            context?.let { ctx ->
                val theOptions = mgr.getAppWidgetOptions(appWidgetId)
                with(theOptions) {
                    DebugLog.logDebugWithPrefix(
                        "[Widget]", "re[size] >> ${getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)} ," +
                                "${getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)} ///" +
                                "${getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)} ," +
                                "${getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)} ")
                }
                if (this::class.java == FiveGWidget::class.java) {
                    Widget5gManager.updateWidgets(ctx, mgr, intArrayOf(appWidgetId), this::class.java, isUpdateOnly = true)
                } else {
                    RemainsWidgetManager.updateWidgetUiByData(ctx, mgr, intArrayOf(appWidgetId), this::class.java, isUpdateOnly = true)
                }
            }
        }
    }
}
