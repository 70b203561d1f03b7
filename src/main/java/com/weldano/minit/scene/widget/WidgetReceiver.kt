/*
 * Handles widget broadcasts. Each broadcast first stores the network operator name, then
 * dispatches on a non-empty action. Launch actions open the main screen, a web page, the widget
 * configuration, a banner link or the 5G setting page. Stop actions report a general error and
 * stop WidgetUpdateService. Refresh actions clear cached widget data and refresh through the
 * widget managers, unless WidgetDataRepository.lastWidgetState shows a refresh in progress.
 * Branches that finish without returning go on to send any KEY_XTRACTOR_DESC extra as a log.
 */
package com.weldano.minit.scene.widget

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.google.gson.Gson
import com.weldano.minit.model.dto.WidgetTosBannerDto
import com.weldano.minit.model.network.Xtractor
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.scene.vo.WidgetError
import com.weldano.minit.scene.widget.service.WidgetUpdateService
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.TidLoginManager
import com.weldano.minit.utils.AppUtils.createInterlinkIntent
import com.weldano.minit.utils.AppUtils.buildLandingUri
import java.net.URLEncoder

/**
 * 단말 위젯 Receiver
 */
class WidgetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Without a context nothing runs, not even the operator-name store below.
        context ?: return

        val logger = DebugLog
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Stored on every broadcast, including ones with no action. An empty name is stored when
        // no TelephonyManager is available.
        PreferenceHelper.setTelecomName(tm?.networkOperatorName ?: "")

        val action = intent?.action ?: ""

        logger.logWarnWithPrefix("[Widget]", ">>> $action")
        // A missing intent or action becomes "", which skips both the dispatch and the trailing
        // KEY_XTRACTOR_DESC log.
        if (!TextUtils.isEmpty(action)) {
            logger.logDebugWithPrefix("[Widget]", "WidgetReceiver action!! $action")
            // KEY_REAR is read for every action, but only the main-screen branch passes it on.
            val isRear = intent?.getBooleanExtra("KEY_REAR", false) ?: false
            logger.logDebugWithPrefix("[Widget]", "isRear = [$isRear]")
            when (action) {
                "com.skp.widget.ACTION_WIDGET_MAIN" -> {
                    val isLoggedIn = intent?.getBooleanExtra("KEY_INTENT_TID_LOGIN", false) ?: false
                    // Example: KEY_INTENT_TID_LOGIN true gives tidLogin=Y in the landing URI. A
                    // missing extra counts as false and gives N.
                    val params = hashMapOf("tidLogin" to if (isLoggedIn) "Y" else "N")
                    val dest = buildLandingUri("view/moveMainHome", params).toString()
                    context.startActivity(createInterlinkIntent(context, Intent.ACTION_VIEW, dest, isRear))
                }
                "com.skp.widget.ACTION_WIDGET_LOAD_PAGE" -> {
                    val pageIntent = createInterlinkIntent(context, "ACTION_LOAD_PAGE").apply {
                        // Starting an activity from a receiver's context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    val url: String = intent?.getStringExtra("KEY_LOAD_PAGE_URL") ?: "/v6/main"
                    // The URL is URL-encoded as UTF-8 before it is passed on, so the default
                    // /v6/main travels as %2Fv6%2Fmain.
                    pageIntent.putExtra("KEY_LOAD_WEB_URL", URLEncoder.encode(url, "utf-8"))
                    context.startActivity(pageIntent)
                }
                "com.skp.widget.ACTION_WIDGET_SETTING" -> {
                    if (intent != null) {
                        // Without an id extra, this passes INVALID_APPWIDGET_ID to the
                        // configuration activity unchanged.
                        val widgetId: Int = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                        val configIntent = Intent(context, WidgetConfigureActivity::class.java)

                        configIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                        context.startActivity(configIntent)
                    }
                }
                "com.skp.widget.ACTION_WIDGET_STOP_SERVICE" -> {
                    // The error is reported before the service stops. Clearing lastWidgetState then
                    // removes the in-progress marker that the refresh branches check.
                    RemainsWidgetManager.reportWidgetError(context, WidgetError(ErrorCode.CODE_GENERAL_ERROR))
                    context.stopService(Intent(context, WidgetUpdateService::class.java))
                    WidgetDataRepository.lastWidgetState = ""
                }
                "com.skp.widget.ACTION_WIDGET_STOP_SERVICE_5G" -> {
                    // Same as the branch above, except that the error goes to the 5G manager.
                    Widget5gManager.reportError(context, WidgetError(ErrorCode.CODE_GENERAL_ERROR))
                    context.stopService(Intent(context, WidgetUpdateService::class.java))
                    WidgetDataRepository.lastWidgetState = ""
                }
                "com.skp.widget.TWORLD_WIDGET_AUTO_UPDATE_ALL", "com.skp.widget.ACTION_WIDGET_REFRESH_ALL" -> {
                    if (action == "com.skp.widget.TWORLD_WIDGET_AUTO_UPDATE_ALL") {
                        // Only the alarm-driven action schedules the next alarm. It does so before
                        // the in-progress check, so the schedule continues even when this refresh
                        // is skipped.
                        WidgetUpdater.update(context)
                    }
                    val dataRepository = WidgetDataRepository
                    logger.logDebugWithPrefix("[Widget]", "WidgetConstants.lastWidgetState = ${dataRepository.lastWidgetState}")
                    // lastWidgetState holding the show-progress action marks a refresh in progress.
                    // Cached data is dropped only when no refresh is running. Otherwise this
                    // returns early, which also skips the KEY_XTRACTOR_DESC log below.
                    if (!TextUtils.equals(dataRepository.lastWidgetState, "com.skp.widget.ACTION_WIDGET_SHOW_PROGRESS")) {
                        // Both the general and the 5G cached data are cleared before all widgets
                        // refresh together.
                        PreferenceHelper.setWidgetData(null)
                        PreferenceHelper.setWidget5gData(null)
                        AllWidgetsUpdater.refreshWidgets(context)
                    } else {
                        return
                    }
                }
                "com.skp.widget.ACTION_WIDGET_MANUAL_REFRESH", "com.skp.widget.ACTION_WIDGET_MANUAL_REFRESH_5G" -> {
                    // Either manual action is dropped while a refresh is in progress. The early
                    // return also skips the KEY_XTRACTOR_DESC log.
                    if (TextUtils.equals(WidgetDataRepository.lastWidgetState, "com.skp.widget.ACTION_WIDGET_SHOW_PROGRESS")) {
                        return
                    }

                    // Each manual action clears only its own cache and refreshes only its own
                    // manager.
                    if (action == "com.skp.widget.ACTION_WIDGET_MANUAL_REFRESH") {
                        PreferenceHelper.setWidgetData(null)
                        RemainsWidgetManager.refreshWidgets(context)
                    }

                    if (action == "com.skp.widget.ACTION_WIDGET_MANUAL_REFRESH_5G") {
                        PreferenceHelper.setWidget5gData(null)
                        Widget5gManager.refresh(context)
                    }
                }
                "com.skp.widget.ACTION_WIDGET_NOTICE_CONFIRM" -> run {
                    // A null at any step of the notice chain skips storing the notice id, but the
                    // widgets are refreshed either way.
                    val homeNoticeEntity = PreferenceHelper.homeNoticeInfo
                    if (homeNoticeEntity != null) {
                        val homeNoticeInfo = homeNoticeEntity.homeNoticeInfo
                        if (homeNoticeInfo != null) {
                            val widgetNotice = homeNoticeInfo.widgetNotice
                            if (widgetNotice != null) {
                                val noticeId = widgetNotice.ntcId
                                PreferenceHelper.setHomeNoticeId(noticeId)
                            }
                        }
                    }
                    RemainsWidgetManager.refreshWidgets(context)
                }
                "com.skp.widget.ACTION_WIDGET_BANNER_LINK" -> {
                    val bannerIntent = createInterlinkIntent(context, "ACTION_WIDGET_BANNER").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    // Missing extras fall back to /v6/main, target code 01 and an empty link code.
                    // Unlike the load-page branch, this URL is not URL-encoded.
                    bannerIntent.putExtra("KEY_LOAD_WEB_URL", intent?.getStringExtra("KEY_LOAD_PAGE_URL") ?: "/v6/main")
                    bannerIntent.putExtra("KEY_TARGET_CI_CD", intent?.getStringExtra("KEY_TARGET_CI_CD") ?: "01")
                    bannerIntent.putExtra("KEY_LINK_CI_CD", intent?.getStringExtra("KEY_LINK_CI_CD") ?: "")
                    context.startActivity(bannerIntent)

                    // The click log is sent only after the activity starts. The summary is parsed
                    // from JSON with Gson, and malformed JSON throws from fromJson, ending
                    // onReceive before the KEY_XTRACTOR_DESC log.
                    intent?.getStringExtra("KEY_SUMMARY")?.let {
                        if (!TextUtils.isEmpty(it)) {
                            val gson = Gson()
                            val entity: WidgetTosBannerDto.SummaryEntity =
                                gson.fromJson(it, WidgetTosBannerDto.SummaryEntity::class.java)
                            Xtractor.SendTOSClickLog(entity, "Clk")
                        }
                    }
                }
                "com.skp.widget.ACTION_WIDGET_5G_CONV_SETTING" -> {
                    val settingIntent = createInterlinkIntent(context, "ACTION_LOAD_PAGE").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    // The selected line is looked up for the current user id. No line, or no
                    // svcMgmtNum, gives an empty string.
                    val lineInfo = WidgetDataRepository.findSelectedLine(TidLoginManager.userId)
                    val svcMgmtNum = lineInfo?.svcMgmtNum ?: ""
                    // Example: with svcMgmtNum 123, the inner path is encoded once and then again
                    // with the whole string, giving
                    // %2Fcommon%2Fshare%2Flanding%3Furl%3D%252Fmyt-data%252F5g-setting%26svcMgmtNum%3D123.
                    // Without it, the page URL is just %2Fmyt-data%2F5g-setting.
                    if (TextUtils.isEmpty(svcMgmtNum)) {
                        settingIntent.putExtra("KEY_LOAD_WEB_URL", URLEncoder.encode("/myt-data/5g-setting", "utf-8"))
                    } else {
                        settingIntent.putExtra(
                            "KEY_LOAD_WEB_URL",
                            URLEncoder.encode(
                                "/common/share/landing?url=" + URLEncoder.encode("/myt-data/5g-setting", "utf-8") +
                                        "&svcMgmtNum=" + svcMgmtNum,
                                "utf-8"
                            )
                        )
                    }
                    context.startActivity(settingIntent)
                }
                else -> {
                    // Unknown actions are only logged, and they still reach the KEY_XTRACTOR_DESC
                    // log below.
                    logger.logDebugWithPrefix("[Widget]", "Receiver is no init : $action")
                }
            }

            intent?.getStringExtra("KEY_XTRACTOR_DESC")?.let {
                if (!TextUtils.isEmpty(it)) {
                    // Sent with the BC tag after every branch that did not return early.
                    Xtractor.SendLog(it, "BC")
                }
            }
        }
    }
}
