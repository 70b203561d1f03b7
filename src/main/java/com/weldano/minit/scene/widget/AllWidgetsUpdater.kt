/*
 * Coordinates refreshing of two families of home-screen widgets: the types listed in
 * RemainsWidgetManager.widgetTypeMap and those in Widget5gManager.widgetTypes. refreshWidgets
 * first checks which families have placed instances. When both are placed and stored data is
 * missing, it binds to WidgetUpdateService through requestUpdate instead of drawing. Otherwise it
 * draws both families itself or hands off to the one placed family's own refresh. showError,
 * updateLoginView and clearWidgets each pass a single call to both managers, so both families
 * always get the same state.
 */
package com.weldano.minit.scene.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.scene.vo.WidgetError
import com.weldano.minit.scene.widget.service.WidgetUpdateService
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.TidLoginManager

/**
 * 위젯 업데이트 관련 처리
 */
object AllWidgetsUpdater {
    /** The object itself, for callers that reach it as `AllWidgetsUpdater.instance`. */
    val instance: AllWidgetsUpdater get() = this
    /**
     * 위젯 업데이트 서비스에 바인딩하여 갱신을 요청한다.
     *
     * @param context   해당 Context
     * @param refreshType 서비스에 전달할 갱신 유형
     */
    fun requestUpdate(context: Context, refreshType: Int = 0) {
        val intent = Intent(context, WidgetUpdateService::class.java)
        // Binding and unbinding both go through applicationContext, because Android requires the
        // unbind to use the same context that bound. BIND_AUTO_CREATE creates the service if it is
        // not running.
        context.applicationContext.bindService(intent, object : ServiceConnection {

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                AnalyticsHelper.logCrash("Widget -  Update onServiceConnected")
                DebugLog.logWarnWithPrefix("[Widget]", "onServiceConnected!! ")
                // If the binder is not a WidgetBinder or its service is null, nothing is
                // requested, but the binding is still released below.
                if (service is WidgetBinder) {
                    service.service?.startForegroundService(refreshType)
                }
                // The binding is dropped right after the request is handed over, so it is held
                // only for this one hand-off.
                context.applicationContext.unbindService(this)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }

        }, Context.BIND_AUTO_CREATE)
    }

    /**
     * 모든 위젯 갱신(업데이트)
     *
     * @param context       해당 Context
     */
    fun refreshWidgets(context: Context, isUpdateOnly: Boolean = false) {
        DebugLog.logWarnWithPrefix("[Widget]", "refresh")

        var hasWidget = false  // 기존 홈화면위젯이 존재하는지 여부
        // Every type is visited even after a match, because the debug log runs for each one; the
        // flag only skips further checks. A null id array counts as no widget, through `== true`.
        RemainsWidgetManager.widgetTypeMap.forEach { (type, _) ->
            DebugLog.logDebug(">>>>> ${type.simpleName} // ${
            AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, type))}")
            if (!hasWidget) {
                hasWidget = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, type))
                        ?.isNotEmpty() == true
            }
        }
        var hasWidget5g = false // 5G홈화면위젯이 존재하는지 여부
        Widget5gManager.widgetTypes.forEach { (type, _) ->
            DebugLog.logDebug(">>>>> ${type.simpleName} // ${
            AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, type))}")
            if (!hasWidget5g) {
                hasWidget5g = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, type))?.isNotEmpty() == true
            }
        }

        // With no widget of either family placed, the method only logs and draws nothing.
        if (!hasWidget && !hasWidget5g) {
            DebugLog.logErrorWithPrefix("[Widget]", ">>>>>  Widget Not Enable !!")
        } else {
            DebugLog.logWarnWithPrefix("[Widget]", "updateUIByWidgetData!! ")

            if (hasWidget && hasWidget5g) {//두가지형태의 홈화면위젯이 모두 있을때 업데이트한다.
                if (!isUpdateOnly) {
                    // If either stored payload is missing, the service is asked to fetch with the
                    // default refreshType 0 and nothing is drawn now. When isUpdateOnly is true,
                    // this check is skipped and whatever is stored is drawn.
                    if (PreferenceHelper.widgetData == null || PreferenceHelper.widget5gData == null) {
                        AnalyticsHelper.logCrash("PreferenceHelper.widgetData == null -  Update Start")
                        requestUpdate(context)
                        return
                    }
                }

                //기존 홈화면위젯과 5G 홈화면위젯을 모두 업데이트한다.
                AnalyticsHelper.logCrash("Widget [" + TidLoginManager.userId + "] WidgetData Refresh with Data : " + PreferenceHelper.widgetData)

                // An exception from any one type's draw stops the remaining types. Both families
                // then show a general error.
                try {
                    val manager = AppWidgetManager.getInstance(context)

                    //기존 홈화면위젯
                    RemainsWidgetManager.widgetTypeMap.forEach { (type, _) ->
                        val ids = manager.getAppWidgetIds(ComponentName(context, type))
                        RemainsWidgetManager.updateWidgetUiByData(context, manager, ids, type, isUpdateOnly)
                    }
                    //5G 홈화면위젯
                    Widget5gManager.widgetTypes.forEach { (type, _) ->
                        val ids = manager.getAppWidgetIds(ComponentName(context, type))
                        Widget5gManager.updateWidgets(context, manager, ids, type, isUpdateOnly)
                    }
                } catch (e: Exception) {
                    showError(context, WidgetError(ErrorCode.CODE_GENERAL_ERROR))
                }
            } else if (hasWidget) {
                //기존 홈화면위젯 업데이트
                RemainsWidgetManager.refreshWidgets(context, isUpdateOnly)
            } else if (hasWidget5g) {
                //5G홈화면위젯 업데이트
                Widget5gManager.refresh(context, isUpdateOnly)
            }
        }
    }

    /**
     * 모든 위젯에 에러 상태를 표시
     * @param context
     * @param error
     */
    fun showError(context: Context, error: WidgetError) {
        RemainsWidgetManager.reportWidgetError(context, error)
        Widget5gManager.reportError(context, error)
    }

    /**
     * 모든 위젯을 로그인 화면으로 갱신함
     */
    fun updateLoginView(context: Context) {
        DebugLog.logWarnWithPrefix("[Widget]", "updateLoginView")
        RemainsWidgetManager.updateLoginView(context)
        Widget5gManager.showLoginView(context)
    }

    /**
     * 모든 위젯을 진행(로딩) 화면으로 전환
     * @param context
     */
    fun clearWidgets(context: Context) {
        RemainsWidgetManager.updateShowProgress(context)
        Widget5gManager.showProgress(context)
    }
}
