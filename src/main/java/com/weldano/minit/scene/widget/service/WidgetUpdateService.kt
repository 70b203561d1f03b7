/*
 * Runs a foreground Android service that refreshes the remaining-data home widgets, both the
 * normal widget and the 5G widget. startForegroundService records which widgets to refresh in
 * refreshType and promotes the service to the foreground. onStartCommand then arms one-minute
 * timeout alarms, checks network, roaming and login, and starts a chain of calls: fetchHomeNotice,
 * then requestSessionData, then SessionInformationApi, then the widget data requests. Each widget
 * branch sets its done flag and calls sendStopBroadcasts, which stops the service once both flags
 * are true. stopWidgetService resets the shared refreshType and
 * WidgetDataRepository.lastWidgetState, so the next start can run a new fetch.
 */
package com.weldano.minit.scene.widget.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.weldano.minit.DrawableRes
import com.weldano.minit.StringResourceIds
import com.weldano.minit.model.network.WidgetNetworkManager
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.model.remote.WidgetAPI
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.vo.WidgetError
import com.weldano.minit.scene.widget.Widget5gManager
import com.weldano.minit.scene.widget.WidgetBinder
import com.weldano.minit.scene.widget.WidgetDataRepository
import com.weldano.minit.scene.widget.WidgetReceiver
import com.weldano.minit.scene.widget.AllWidgetsUpdater
import com.weldano.minit.scene.widget.RemainsWidgetManager
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.SupportDataProvider
import com.weldano.minit.utils.TidLoginManager
import com.weldano.minit.utils.cancelAlarm
import com.weldano.minit.utils.getNetworkType
import com.weldano.minit.utils.isNetworkRoaming
import com.weldano.minit.utils.isNetworkValidated
import com.weldano.minit.utils.scheduleAlarm

class WidgetUpdateService : Service() {
    /**
     * Handed out from onBind after setService(this), so bound clients reach this running instance.
     */
    private val binder = WidgetBinder()
    /**
     * Per-widget completion flags. onStartCommand sets the flag of a widget that is not being
     * refreshed to true up front, so a single-widget refresh can stop after one result.
     */
    var normalWidgetDone = false
    var widget5gDone = false
    private var widgetEnabled = true
    private var widget5gEnabled = true
    /**
     * -1 means no refresh is running. 1 means the normal widget only, 2 means the 5G widget only,
     * and any other value (0 in practice) means both.
     */
    private var refreshType = -1

    val isWidgetEnabled: Boolean
        get() = widgetEnabled

    val isWidget5gEnabled: Boolean
        get() = widget5gEnabled

    /**
     * Only one refresh type runs at a time. Starting from -1 with type 2 stores 2. Calling again
     * with 2 returns at once. Calling with 1 while 2 is running stops the current run and falls
     * back to 0, which refreshes both widgets.
     */
    fun startForegroundService(type: Int) {
        AnalyticsHelper.logCrash("Widget startForegroundService")

        if (this.refreshType == type) {
            return
        }
        if (this.refreshType != -1) {
            // stopWidgetService sets refreshType to -1, so the assignment below has to come after
            // it.
            stopWidgetService(baseContext)
            this.refreshType = 0
        } else {
            this.refreshType = type
        }
        // Clearing the in-progress marker means the guard in onStartCommand lets this new start
        // fetch data.
        WidgetDataRepository.lastWidgetState = ""

        val intent = Intent(this, WidgetUpdateService::class.java)
        // onStartCommand runs after this call and reads the refreshType set above.
        ContextCompat.startForegroundService(this, intent)

        // On API 26 and later, a service started through startForegroundService must call
        // startForeground soon after, or the system stops it. The notification below satisfies
        // that.
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationIntent = AppUtils.createInterlinkIntent(this, "", "")
            val pendingIntent = PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                notificationIntent,
                AppUtils.getPendingIntentFlags(PendingIntent.FLAG_ONE_SHOT)
            )
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, "TWORLD.CHANNEL.WIDGET_UPDATE")
                .setContentTitle(getString(StringResourceIds.app_name) + " 안내")
                .setContentText("실시간 잔여량 업데이트 중입니다.")
                .setAutoCancel(true)
                .setSound(soundUri)
                .setVibrate(longArrayOf(0, 0L))
                .setContentIntent(pendingIntent)
                .setSmallIcon(DrawableRes.twm_mono)
            val notification = notificationBuilder.build()
            // Repeated calls pass the same id, so the foreground notification is updated rather
            // than duplicated.
            startForeground(5125, notification)
        }
    }

    override fun onBind(intent: Intent): IBinder {
        binder.setService(this)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        DebugLog.logDebug("Widget UpdateService onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending WidgetAPI retries so they do not run after the service is gone.
        WidgetAPI.removeRetryHandler()
    }

    /**
     * Returns START_NOT_STICKY, so the system does not recreate the service after killing it. A
     * new refresh always needs a new start call.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AnalyticsHelper.logCrash("Widget UpdateService onStartCommand")
        DebugLog.logDebug("Widget UpdateService onStartCommand")

        // 1: normal widget only, 2: 5G widget only, anything else: both widgets
        when (refreshType) {
            1 -> {
                val stopIntent = Intent(baseContext, WidgetReceiver::class.java)
                stopIntent.action = "com.skp.widget.ACTION_WIDGET_STOP_SERVICE"
                // Timeout alarm: if the normal widget has not finished within 60 000 ms,
                // WidgetReceiver gets the stop action. Request code 3291 matches the cancelAlarm
                // calls in sendStopBroadcasts and stopWidgetService.
                this.scheduleAlarm(3291, stopIntent, System.currentTimeMillis() + 60000)

                widgetEnabled = true
                widget5gEnabled = false
                normalWidgetDone = false
                // The 5G widget is not refreshed in this mode, so it counts as done already.
                widget5gDone = true
                RemainsWidgetManager.updateShowProgress(baseContext)
            }
            2 -> {
                val stopIntent5g = Intent(baseContext, WidgetReceiver::class.java)
                stopIntent5g.action = "com.skp.widget.ACTION_WIDGET_STOP_SERVICE_5G"
                // Request code 3292 pairs this 5G timeout alarm with its cancelAlarm calls.
                this.scheduleAlarm(3292, stopIntent5g, System.currentTimeMillis() + 60000)

                widgetEnabled = false
                widget5gEnabled = true
                normalWidgetDone = true
                widget5gDone = false
                Widget5gManager.showProgress(baseContext)
            }
            else -> {
                val stopIntent = Intent(baseContext, WidgetReceiver::class.java)
                stopIntent.action = "com.skp.widget.ACTION_WIDGET_STOP_SERVICE"
                this.scheduleAlarm(3291, stopIntent, System.currentTimeMillis() + 60000)

                val stopIntent5g = Intent(baseContext, WidgetReceiver::class.java)
                stopIntent5g.action = "com.skp.widget.ACTION_WIDGET_STOP_SERVICE_5G"
                this.scheduleAlarm(3292, stopIntent5g, System.currentTimeMillis() + 60000)

                widgetEnabled = true
                widget5gEnabled = true
                normalWidgetDone = false
                widget5gDone = false

                // Both widgets are refreshed, so both are cleared before new data arrives.
                AllWidgetsUpdater.clearWidgets(baseContext)
            }
        }

        // Checks run in this order: no validated network first, then roaming on a network other
        // than Wi-Fi. Either failure shows an error on all widgets and stops the service before
        // any request is made.
        if (!baseContext.isNetworkValidated()) {
            AnalyticsHelper.logCrash("Widget CODE_NETWORK_NOT_CONNECT : " + baseContext.getNetworkType())
            handleErrorCode(baseContext, ErrorCode.CODE_NETWORK_NOT_CONNECT)
        } else if (baseContext.isNetworkRoaming() && baseContext.getNetworkType() != ConnectivityManager.TYPE_WIFI) {
            AnalyticsHelper.logCrash("Widget CODE_ROAMING : ${baseContext.isNetworkRoaming()}")
            handleErrorCode(baseContext, ErrorCode.CODE_ROAMING)
        } else {
            val autoLogin = PreferenceHelper.isTidSsoAutoLogin

            // Without auto-login, no request is made. The widgets show the login view and the
            // service stops.
            if (!autoLogin) {
                AnalyticsHelper.logCrash("Widget NOT Login")
                AllWidgetsUpdater.updateLoginView(baseContext)
                stopWidgetService(baseContext)
            } else {
                DebugLog.logDebugWithPrefix("[Widget]","WidgetConstants.lastWidgetState : ${WidgetDataRepository.lastWidgetState} ")
                // lastWidgetState holding this action string marks a fetch in progress. A start
                // that arrives while it is set fetches nothing. stopWidgetService resets it to "".
                if (TextUtils.equals(WidgetDataRepository.lastWidgetState, "com.skp.widget.ACTION_WIDGET_SHOW_PROGRESS")) {
                    DebugLog.logErrorWithPrefix("[Widget]","already ACTION_WIDGET_SHOW_PROGRESS !!")
                    AnalyticsHelper.logCrash("Widget ACTION_WIDGET_SHOW_PROGRESS")
                } else {
                    WidgetDataRepository.lastWidgetState = "com.skp.widget.ACTION_WIDGET_SHOW_PROGRESS"
                    fetchHomeNotice(baseContext)
                }
            }
        }
        return START_NOT_STICKY
    }

    // Cancels the timeout alarm of each finished widget and stops the service once both are done
    private fun sendStopBroadcasts(context: Context) {
        if (normalWidgetDone) {
            context.cancelAlarm(3291, "com.skp.widget.ACTION_WIDGET_STOP_SERVICE")
        }
        if (widget5gDone) {
            context.cancelAlarm(3292, "com.skp.widget.ACTION_WIDGET_STOP_SERVICE_5G")
        }
        if (normalWidgetDone && widget5gDone) {
            stopWidgetService(context)
        }
    }

    /**
     * Clears the session and cached notice before the request. Success and error both continue to
     * requestSessionData, so a failed notice never blocks the widget refresh.
     */
    private fun fetchHomeNotice(context: Context) {
        AnalyticsHelper.logCrash("Widget GetHomeNoticeInfo")

        WidgetNetworkManager.session = ""
        PreferenceHelper.setHomeNoticeInfo(null)

        // On a dev-server build that is not debuggable, replaces the global host before any API
        // call in this chain.
        if (AppUtils.isDevServer() && !AppUtils.isDebuggable()) {
            host = SupportDataProvider.fetchSupportHost(context, true)
            DebugLog.logDebugWithPrefix("[Widget]","host create ! " + host.SERVER_URL)
        }

        WidgetAPI.GetHomeNoticeApi {
            onDataReceived { data ->
                PreferenceHelper.setHomeNoticeInfo(data)
                // The notice toast is shown only when a 5G widget instance exists and the notice
                // text is not empty.
                if (RemainsWidgetManager.hasWidgetWith5gInstances(context)) {
                    val noticeText = RemainsWidgetManager.getNoticeText()
                    if (noticeText.isNotEmpty()) {
                        Toast.makeText(context, noticeText, Toast.LENGTH_LONG).show()
                    }
                }
                requestSessionData(context)
            }

            onError {
                requestSessionData(context)
            }

            call()
        }
    }

    /**
     * Runs the widget auto-login, then the session information request, then the data requests for
     * whichever widgets are enabled. Every ending path either marks widgets done through
     * sendStopBroadcasts or goes through stopWidgetService.
     */
    private fun requestSessionData(context: Context) {
        AnalyticsHelper.logCrash("Widget requestSessionData")
        TidLoginManager.requestWidgetAutoLogin(context) { vo ->
            AnalyticsHelper.logCrash("Widget [${TidLoginManager.userId}] requestWidgetAutoLogin :  ${vo}")

            // A login error clears both cached widget datasets, so no widget keeps showing stale
            // values behind the error view.
            if (vo.error != null) {
                PreferenceHelper.setWidgetData(null)
                PreferenceHelper.setWidget5gData(null)

                handleCommonError(context, vo.error!!)
                return@requestWidgetAutoLogin
            }

            if (vo.isSuccess) {
                val sessionData = vo.sessionData
                // A success without session data or without its result is treated as a load error,
                // which also stops the service.
                if (sessionData == null || sessionData.result == null) {
                    handleErrorCode(context, ErrorCode.CODE_WIDGET_LOAD_ERROR)
                    return@requestWidgetAutoLogin
                }

                WidgetAPI.SessionInformationApi {
                    onDataReceived { sessionInfoData ->
                        AnalyticsHelper.logCrash("Widget [${TidLoginManager.userId}] SessionInformationApi : ${vo}")

                        // An empty mobile list, a total service count of "0" and an exposed
                        // service count of "0" all end the same way, with CODE_ONLY_SKT_MOBILE,
                        // before any widget data request is made.
                        if (sessionInfoData.result.moblie.isEmpty()) {
                            handleErrorCode(context, ErrorCode.CODE_ONLY_SKT_MOBILE)
                            return@onDataReceived
                        }

                        if (TextUtils.equals(sessionInfoData.result.totalSvcCnt, "0")) {
                            handleErrorCode(context, ErrorCode.CODE_ONLY_SKT_MOBILE)
                            return@onDataReceived
                        }

                        if (TextUtils.equals(sessionInfoData.result.expsSvcCnt, "0")) {
                            handleErrorCode(context, ErrorCode.CODE_ONLY_SKT_MOBILE)
                            return@onDataReceived
                        }

                        // The result can be null; the 5G request below then falls back to an empty
                        // management number.
                        val info = WidgetDataRepository.findSelectedLine(
                            sessionInfoData.result.userId,
                            sessionInfoData.result.moblie
                        )

                        // The enabled flags were set in onStartCommand from refreshType, so this
                        // step sends only the requests that mode needs.
                        if (isWidgetEnabled) {
                            val hasWidgetExpanded =
                                RemainsWidgetManager.hasWidgetInstances(context)
                            val hasWidgetSimple =
                                RemainsWidgetManager.hasWidget4x2Instances(context)

                            WidgetAPI.WidgetData(info, hasWidgetExpanded, hasWidgetSimple) {
                                onDataReceived { data ->
                                    AnalyticsHelper.logCrash("Widget [${TidLoginManager.userId}] WidgetData : ${data}")

                                    PreferenceHelper.setWidgetData(data)

                                    // The widgets are redrawn from the stored data before the done
                                    // flag is set, so the service does not stop ahead of the
                                    // redraw.
                                    RemainsWidgetManager.refreshWidgets(context)

                                    normalWidgetDone = true
                                    sendStopBroadcasts(context)
                                }

                                onError { error ->
                                    AnalyticsHelper.logCrash(
                                        "Widget [${TidLoginManager.userId}] WidgetData Error : ${error}"
                                    )

                                    DebugLog.logErrorWithPrefix("[Widget]", error.toString())
                                    PreferenceHelper.setWidgetData(null)
                                    // A failed request still counts as done, so its timeout alarm
                                    // is cancelled and the service can stop once the other widget
                                    // finishes.
                                    RemainsWidgetManager.reportWidgetError(
                                        context, WidgetError(error)
                                    )

                                    normalWidgetDone = true
                                    sendStopBroadcasts(context)
                                }

                                call()
                            }
                        } else {
                            // Not refreshing the normal widget still has to report done; otherwise
                            // the service would wait for the 5G branch alone, which cannot stop it
                            // while this flag stays false.
                            normalWidgetDone = true
                            sendStopBroadcasts(context)
                        }

                        if (isWidget5gEnabled) {
                            // With no selected line, an empty string is sent as the management
                            // number.
                            val svcMgmtNum = info?.svcMgmtNum ?: ""
                            WidgetAPI.Widget5gData(svcMgmtNum) {
                                onDataReceived { data ->
                                    AnalyticsHelper.logCrash("Widget [${TidLoginManager.userId}] WidgetData : ${data}")

                                    PreferenceHelper.setWidget5gData(data)
                                    // The 5G data is stored before refresh runs, so refresh can
                                    // use the new values.
                                    Widget5gManager.refresh(context)
                                    widget5gDone = true
                                    sendStopBroadcasts(context)
                                }

                                onError { error ->
                                    AnalyticsHelper.logCrash("Widget [${TidLoginManager.userId}] WidgetData Error : ${error}")

                                    DebugLog.logErrorWithPrefix("[Widget]", error.toString())
                                    PreferenceHelper.setWidget5gData(null)
                                    Widget5gManager.reportError(context, WidgetError(error))
                                    widget5gDone = true
                                    sendStopBroadcasts(context)
                                }

                                call()
                            }
                        } else {
                            // The 5G widget is not refreshed in this mode; marking it done lets
                            // the normal branch's result stop the service.
                            widget5gDone = true
                            sendStopBroadcasts(context)
                        }
                    }

                    call()
                }
            } else {
                // Any result that is not a success clears both cached datasets first. The branches
                // below then choose how the widgets display that.
                PreferenceHelper.setWidgetData(null)
                PreferenceHelper.setWidget5gData(null)

                // CODE_NO_LOGIN only redraws the normal widgets from the cleared data; this branch
                // itself makes no stop call.
                if (vo.resultType == "CODE_NO_LOGIN") {
                    RemainsWidgetManager.refreshWidgets(context)
                } else if (!PreferenceHelper.isTidSsoAutoLogin) {
                    AllWidgetsUpdater.updateLoginView(context)
                    stopWidgetService(context)
                } else {
                    handleErrorCode(context, ErrorCode.CODE_WIDGET_LOAD_ERROR)
                }
            }
        }
    }

    /**
     * Both error helpers show the same error on every widget type and then end the refresh.
     */
    private fun handleCommonError(context: Context, error: CommonError) {
        AllWidgetsUpdater.showError(context, WidgetError(error))
        stopWidgetService(context)
    }

    private fun handleErrorCode(context: Context, code: ErrorCode) {
        AllWidgetsUpdater.showError(context, WidgetError(code))
        stopWidgetService(context)
    }

    /**
     * Cancels both timeout alarms whichever mode was running, because cancelling one that was
     * never armed has no effect on the other. It also resets lastWidgetState and refreshType to
     * idle, so the next startForegroundService call is not ignored as a duplicate.
     */
    private fun stopWidgetService(context: Context) {
        context.cancelAlarm(3291, "com.skp.widget.ACTION_WIDGET_STOP_SERVICE")
        context.cancelAlarm(3292, "com.skp.widget.ACTION_WIDGET_STOP_SERVICE_5G")

        stopSelf()
        WidgetDataRepository.lastWidgetState = ""
        refreshType = -1
    }

    companion object {
    }
}
