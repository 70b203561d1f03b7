/*
 * Renders the 1x1 5G home-screen widget from the data and error cached in PreferenceHelper.
 * refresh first checks whether any instance of the provider is placed. If so, it either asks
 * AllWidgetsUpdater to fetch fresh data or renders what is cached. showProgress, showLoginView and
 * reportError each draw one fixed state on every placed instance. Every render goes through
 * renderWidget, which inflates the layout and hands a WidgetItemView plus that View to a callback;
 * the callback binds the ids, sets the views and pushes them with updateAppWidget.
 * applyWidgetState reads the status and switchable results, derives a UsageState, and picks which
 * view group to show.
 */
package com.weldano.minit.scene.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.weldano.minit.DrawableRes
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.MinitViewIds
import com.weldano.minit.StringResourceIds
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.scene.vo.WidgetError
import com.weldano.minit.scene.widget.view.WidgetItemView
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.TidLoginManager
import com.weldano.minit.utils.applyToViewId
import com.weldano.minit.utils.setVisibilityIfPresent
import java.text.SimpleDateFormat
import java.util.Locale

object Widget5gManager {
    /**
     * Maps each provider class to a layout id and a type label. Every loop in this object walks
     * these entries, but the layout id in the pair is not read here: renderWidget always inflates
     * widget1x1_5g.
     */
    val widgetTypes: HashMap<Class<*>, Pair<Int, String>> = hashMapOf(
        Pair(FiveGWidget::class.java, Pair(MinitLayoutIds.widget1x1_5g, "WIDGET_TYPE_1x1_5G"))
    )

    /**
     * Display states chosen by applyWidgetState. NOT_5G_RATE is the starting value and stays when
     * no row is in use and no switchable data applies.
     */
    enum class UsageState {
        NOT_5G_RATE,
        USED,
        NOT_USED,
        NOT_ENOUGH,
        CONSUME_ALL,
    }

    /**
     * With isUpdateOnly true this only renders from the cache and never requests a fetch. With it
     * false and no cached data, it calls AllWidgetsUpdater.requestUpdate(context, 2) and renders
     * nothing.
     */
    fun refresh(context: Context, isUpdateOnly: Boolean = false) {
        DebugLog.logWarnWithPrefix("[Widget]", "refresh")

        var widget5gTypeEmpty = true
        for (entry in widgetTypes) {
            DebugLog.logDebug(">>>>> ${entry.key.simpleName} // ${AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, entry.key))}")
            // once an enabled widget is found, the remaining entries are only logged
            if (widget5gTypeEmpty) {
                val widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, entry.key))
                // A null or empty id array both count as no widget placed, so the flag stays true.
                widget5gTypeEmpty = widgetIds == null || widgetIds.isEmpty()
            }
        }

        // If no instance is placed, no fetch is requested and nothing is drawn.
        if (widget5gTypeEmpty) {
            DebugLog.logErrorWithPrefix("[Widget]", ">>>>>  5g Widget Not Enable !!")
            return
        }

        // Only a full refresh with an empty cache triggers a fetch. An update-only call with an
        // empty cache falls to the else branch, where applyWidgetState shows the login view or an
        // error instead.
        if (!isUpdateOnly && PreferenceHelper.widget5gData == null) {
            AnalyticsHelper.logCrash("PreferenceHelper.widget5gData == null -  Update Start")
            AllWidgetsUpdater.requestUpdate(context, 2)
        } else {
            AnalyticsHelper.logCrash("Widget [${TidLoginManager.userId}] WidgetData Refresh with Data : ${PreferenceHelper.widget5gData}")
            try {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                for (entry in widgetTypes) {
                    if (entry.key == FiveGWidget::class.java) {
                        val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, entry.key))
                        // One WidgetItemView is built and pushed to all ids of this provider in a
                        // single update.
                        renderWidget(context) { widget, layoutView ->
                            applyWidgetState(context, appWidgetManager, appWidgetIds, widget, layoutView, isUpdateOnly)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception while rendering is stored as a general error and drawn on every
                // placed widget through reportError.
                this.reportError(context, WidgetError(ErrorCode.CODE_GENERAL_ERROR))
            }
        }
    }

    /**
     * The error is persisted before drawing, so a later update-only render with no data reads the
     * same error back through getWidget5gDataError.
     */
    fun reportError(context: Context, error: WidgetError) {
        PreferenceHelper.setWidget5gDataError(error)
        this.showError(context, error)
    }

    /**
     * Draws the loading state on each placed instance. Exceptions are only logged, so on failure
     * the widget keeps its previous look.
     */
    fun showProgress(context: Context) {
        DebugLog.logWarnWithPrefix("[Widget]", "updateShowProgress!! ")
        try {
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            for (entry in widgetTypes) {
                val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, entry.key))
                if (appWidgetIds.isNotEmpty()) {
                    val otherAppWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, entry.key))
                    renderWidget(context) { widget, layoutView ->
                        widget.bindWidgets(context, layoutView, otherAppWidgetIds)
                        widget.showProgress(layoutView)
                        appWidgetManager.updateAppWidget(otherAppWidgetIds, widget)
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.logError("updateShowProgress : " + e.message)
        }
    }

    /**
     * Same flow as showProgress, but it draws the login prompt instead of the loading state.
     */
    fun showLoginView(context: Context) {
        DebugLog.logWarnWithPrefix("[Widget]", "updateLoginView!! ")
        try {
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            for (entry in widgetTypes) {
                val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, entry.key))
                if (appWidgetIds.isNotEmpty()) {
                    val otherAppWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, entry.key))
                    renderWidget(context) { widget, layoutView ->
                        widget.bindWidgets(context, layoutView, otherAppWidgetIds)
                        widget.showLoginView(layoutView)
                        appWidgetManager.updateAppWidget(otherAppWidgetIds, widget)
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.logError("updateLoginView : " + e.message)
        }
    }

    /**
     * Private; callers go through reportError so the stored error and the shown error stay the
     * same.
     */
    private fun showError(context: Context, error: WidgetError) {
        DebugLog.logWarnWithPrefix("[Widget]", "updateError!! ")
        try {
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            for (entry in widgetTypes) {
                val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, entry.key))
                val otherAppWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, entry.key))
                if (otherAppWidgetIds.isNotEmpty()) {
                    renderWidget(context) { widget, layoutView ->
                        widget.bindWidgets(context, layoutView, appWidgetIds)
                        widget.showWidgetError(layoutView, error)
                        appWidgetManager.updateAppWidget(otherAppWidgetIds, widget)
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.logError("update Error : " + e.message)
        }
    }

    /**
     * widgetClass is not read. The given ids always receive the 5G layout and state, the same as
     * refresh produces.
     */
    fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, ids: IntArray, widgetClass: Class<*>, isUpdateOnly: Boolean = false) {
        renderWidget(context) { widget, layoutView ->
            applyWidgetState(context, appWidgetManager, ids, widget, layoutView, isUpdateOnly)
        }
    }

    /**
     * Each call builds a fresh WidgetItemView for the 5G layout and inflates the same layout into
     * a detached View with no parent. It pushes nothing itself, so the callback must call
     * updateAppWidget.
     */
    private fun renderWidget(context: Context, fnCallback: (widget: WidgetItemView, layoutView: View) -> Unit) {
        val widget = WidgetItemView(context.packageName, MinitLayoutIds.widget1x1_5g)
        val inflater = context.let {
            LayoutInflater.from(it)
        }
        val layoutView = inflater.inflate(widget.layoutId, null)
        fnCallback(widget, layoutView);
    }

    /**
     * Resets the views first: it binds the ids, hides every group and shows the title. Each state
     * branch below then only turns on what it needs.
     */
    private fun applyWidgetState(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, views: WidgetItemView, layoutView: View, isUpdateOnly: Boolean) {
        views.bindWidgets(context, layoutView, appWidgetIds)
        views.hideAllViews(layoutView)
        views.setTitleVisible(layoutView, true)

        var usageState: UsageState = UsageState.NOT_5G_RATE
        var subscribable = false
        var time = ""
        var ampm = ""
        var remainTime = ""
        val widget5gData = PreferenceHelper.widget5gData
        // With no cached data, an update-only call shows the login view if SSO auto-login is off.
        // Otherwise it shows the stored error, or a load error when none is stored, and pushes. A
        // full call instead re-enters refresh with isUpdateOnly false, which requests a fetch as
        // long as a widget is placed.
        if (widget5gData == null) {
            if (isUpdateOnly) {
                if (!PreferenceHelper.isTidSsoAutoLogin) {
                    AnalyticsHelper.logCrash("Widget NOT Login")
                    views.showLoginView(layoutView)
                } else {
                    val error = PreferenceHelper.getWidget5gDataError()
                    if (error != null) {
                        views.showWidgetError(layoutView, error)
                    } else {
                        views.showWidgetError(layoutView, WidgetError(ErrorCode.CODE_WIDGET_LOAD_ERROR))
                    }
                }
                appWidgetManager.updateAppWidget(appWidgetIds, views)
            } else {
                refresh(context)
            }
            return
        }

        // Scans the status rows. subscribable becomes true if any scanned row has scrbPsblYn "Y".
        // The method returns true when there is no status object or no in-use row fails. It
        // returns false when a row has currUseYn "Y" but lacks either timestamp or lies outside
        // its period. Once USED is set, the next row still updates subscribable before the break.
        // Example: rows A (in use, within period) and B (scrbPsblYn "Y") make A set USED and the
        // time, then B set subscribable and stop the loop.
        fun checkUseStatus(): Boolean {
            val widget5gStatus = widget5gData.widget5gStatus ?: return true

            for (status in widget5gStatus.result) {
                DebugLog.logDebugWithPrefix("[Widget]", "$status")
                if (TextUtils.equals(status.scrbPsblYn, "Y")) {
                    subscribable = true
                }

                if (usageState == UsageState.USED) {
                    break
                }

                // 현재 쿠폰 사용중
                if (TextUtils.equals(status.currUseYn, "Y")) {
                    // Both timestamps must be present and are read in the yyyyMMddHHmmss pattern.
                    if (status.convStaDtm.isNotEmpty() && status.convEndDtm.isNotEmpty()) {
                        val isWithinPeriod = AppUtils.isWithinPeriod(status.convStaDtm, status.convEndDtm, "yyyyMMddHHmmss")
                        if (isWithinPeriod) {
                            usageState = UsageState.USED
                            // 5G 쿠폰 완료 예정 시간 : convEndDtm
                            val endDateTime = AppUtils.parseDate("yyyyMMddHHmmss", status.convEndDtm)
                            // The end time is split in two. For example, an end time of 14:30:00
                            // gives time "2:30", and ampm gets the Korean PM marker from the "a"
                            // pattern.
                            time = SimpleDateFormat("h:mm", Locale.KOREA).format(endDateTime)
                            ampm = SimpleDateFormat("a", Locale.KOREA).format(endDateTime)
                            continue
                        } else {
                            return false
                        }
                    } else {
                        return false
                    }
                }
            }
            return true
        }

        // This changes the state only when it is not USED, some scanned row was subscribable, and
        // switchable data exists; otherwise it stays NOT_5G_RATE.
        fun checkCouponStatus() {
            if (usageState == UsageState.USED) {
                return
            }

            if (subscribable) {
                val widget5gSwitchable = widget5gData.widget5gSwitchable
                if (widget5gSwitchable != null) {
                    val dataRemQty = widget5gSwitchable.result.dataRemQty.toInt()
                    // dataRemQty is split into minutes and seconds by dividing by 60. For example,
                    // 75 gives "01:15".
                    remainTime = String.format("%02d:%02d", dataRemQty / 60, dataRemQty % 60)
                    // A cnvtPsblYn of "N" wins regardless of the amount. Otherwise a value below
                    // 10 gives NOT_ENOUGH: 9 yields NOT_ENOUGH, and its remainTime "00:09" is
                    // never shown in that branch.
                    usageState = if (widget5gSwitchable.result.cnvtPsblYn == "N") {
                        UsageState.CONSUME_ALL
                    } else if (dataRemQty < 10) {
                        UsageState.NOT_ENOUGH
                    } else {
                        UsageState.NOT_USED
                    }

                }
            }
        }

        // If the usage check fails, this shows a general error and pushes it, and the caller
        // returns without drawing a state.
        fun checkWidget5GResourcesInfo(): Boolean {
            if (!checkUseStatus()) {
                views.showWidgetError(layoutView, WidgetError(ErrorCode.CODE_GENERAL_ERROR))
                appWidgetManager.updateAppWidget(appWidgetIds, views)
                return false
            }
            checkCouponStatus()
            return true
        }

        if (!checkWidget5GResourcesInfo()) {
            return
        }
        // NOT_USED and USED share the used layout but differ in images, text colours and wording.
        // NOT_ENOUGH and CONSUME_ALL share the not-used layout and differ only in their message.
        when (usageState) {
            UsageState.NOT_USED -> {
                views.setVisibilityIfPresent(layoutView, MinitViewIds.widgetUsedLayout, View.VISIBLE)
                views.applyToViewId(layoutView, MinitViewIds.widget5gBackground) { id ->
                    setImageViewResource(id, DrawableRes.box_img_start_all)
                }
                views.applyToViewId(layoutView, MinitViewIds.widget5gBackgroundIcon) { id ->
                    setImageViewResource(id, DrawableRes.logo_5gx_01)
                }
                views.applyToViewId(layoutView, MinitViewIds.widgetUsedText) { id ->
                    setTextColor(id, Color.parseColor("#757575"))
                    setTextViewText(id, context.resources.getString(StringResourceIds.widget_5g_use_remind_time))
                }
                // The AM/PM marker is hidden here because remainTime is a remaining amount, not a
                // clock time.
                views.setVisibilityIfPresent(layoutView, MinitViewIds.widgetUsedAmPm, View.GONE)
                views.applyToViewId(layoutView, MinitViewIds.widgetUsedTime) { id ->
                    setTextColor(id, Color.parseColor("#333333"))
                    setTextViewText(id, remainTime)
                }
                views.applyToViewId(layoutView, MinitViewIds.widgetUsedBtn) { id ->
                    setImageViewResource(id, DrawableRes.btn_start)
                }
            }
            UsageState.USED -> {
                views.setVisibilityIfPresent(layoutView, MinitViewIds.widgetUsedLayout, View.VISIBLE)
                views.applyToViewId(layoutView, MinitViewIds.widget5gBackground) { id ->
                    setImageViewResource(id, DrawableRes.box_img_end_all)
                }
                views.applyToViewId(layoutView, MinitViewIds.widget5gBackgroundIcon) { id ->
                    setImageViewResource(id, DrawableRes.logo_5gx_02)
                }
                views.applyToViewId(layoutView, MinitViewIds.widgetUsedText) { id ->
                    setTextColor(id, Color.parseColor("#c8ffffff"))
                    setTextViewText(id, context.resources.getString(StringResourceIds.widget_5g_use_end_time))
                }
                // USED shows the coupon end time as the marker plus h:mm, both computed in
                // checkUseStatus.
                views.applyToViewId(layoutView, MinitViewIds.widgetUsedAmPm) { id ->
                    setViewVisibility(id, View.VISIBLE)
                    setTextViewText(id, ampm)
                }
                views.applyToViewId(layoutView, MinitViewIds.widgetUsedTime) { id ->
                    setTextColor(id, Color.parseColor("#c8ffffff"))
                    setTextViewText(id, time)
                }
                views.applyToViewId(layoutView, MinitViewIds.widgetUsedBtn) { id ->
                    setImageViewResource(id, DrawableRes.btn_end)
                }
            }
            UsageState.NOT_ENOUGH -> {
                views.setVisibilityIfPresent(layoutView, MinitViewIds.widgetNotUsedLayout, View.VISIBLE)
                views.applyToViewId(layoutView, MinitViewIds.widgetNotUsedImg) { id ->
                    setImageViewResource(id, DrawableRes.icon_empty)
                }
                views.applyToViewId(layoutView, MinitViewIds.widgetNotUsedText) { id ->
                    setTextViewText(id, context.getString(StringResourceIds.widget_5g_spend_coupon))
                }
            }
            UsageState.CONSUME_ALL -> {
                views.setVisibilityIfPresent(layoutView, MinitViewIds.widgetNotUsedLayout, View.VISIBLE)
                views.applyToViewId(layoutView, MinitViewIds.widgetNotUsedImg) { id ->
                    setImageViewResource(id, DrawableRes.icon_empty)
                }
                views.applyToViewId(layoutView, MinitViewIds.widgetNotUsedText) { id ->
                    setTextViewText(id, context.getString(StringResourceIds.widget_5g_not_setting_coupon))
                }
            }
            // NOT_5G_RATE shows only the condition text below the title; every other group stays
            // hidden from the reset above.
            UsageState.NOT_5G_RATE -> {
                views.applyToViewId(layoutView, MinitViewIds.widget5GConditionText) { id ->
                    setViewVisibility(id, View.VISIBLE)
                    setTextViewText(id, context.getString(StringResourceIds.widget_5g_only_user))
                }
            }
        }

        // A single push serves every state that reaches this point; the early-return paths above
        // push their own views.
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }
}
