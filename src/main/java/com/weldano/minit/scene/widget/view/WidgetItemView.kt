/*
 * Builds the contents of a home-screen app widget as a RemoteViews, with the layout resource id
 * chosen at construction deciding which branches of theming, text sizing and click handling run.
 * bindWidgets is the full setup path: it scales text once per widget id, attaches tap
 * PendingIntents that all broadcast to WidgetReceiver, hides the title area and then applies the
 * theme. The show methods switch the widget between content states; each starts with hideAllViews,
 * which resets every state group, and then reveals only its own views. The theme comes from a JSON
 * string in PreferenceHelper, which Gson parses into a WidgetTheme, unless the caller passes a
 * theme directly.
 */
package com.weldano.minit.scene.widget.view

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.google.gson.Gson
import com.weldano.minit.ColorRes
import com.weldano.minit.DrawableRes
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.MinitViewIds
import com.weldano.minit.app.TWorldApplication
import com.weldano.minit.scene.vo.WidgetError
import com.weldano.minit.scene.widget.Widget1x1TypeB
import com.weldano.minit.scene.widget.Widget2x1
import com.weldano.minit.scene.widget.WidgetReceiver
import com.weldano.minit.scene.widget.WidgetTheme
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.applyToViewId
import com.weldano.minit.utils.setVisibilityIfPresent
import kotlin.math.min

/**
 * Because this is a RemoteViews, every setter here only records an action that the widget host
 * replays in order when it applies the views, so a later call for the same view and property
 * overrides an earlier one.
 */
class WidgetItemView(packageName: String, layoutId: Int) :
    RemoteViews(packageName, layoutId) {

    /**
     * Kept as the layout id so applyTheme, resizeText and the intent builders can branch on the
     * layout after construction.
     */
    private val widgetType = layoutId
    /**
     * The three description strings are fixed per layout and sent as the KEY_XTRACTOR_DESC extra
     * of the main, refresh and setting intents; widget3x1 and widget3x1_rear share one set, and
     * any layout not listed gets an empty string.
     */
    private val mainDescription: String
    private val refreshDescription:String
    private val settingDescription : String

    /**
     * Evaluated once at construction, so the extras for a given instance never change, whatever
     * the theme or state shown later.
     */
    init {
        mainDescription =  when(layoutId){
            MinitLayoutIds.widget1x1_type_b -> "ANMA_A2_B37-1"
            MinitLayoutIds.widget2x1 -> "ANMA_A2_B37-26"
            MinitLayoutIds.widget3x1,MinitLayoutIds.widget3x1_rear -> "ANMA_A2_B37-5"
            MinitLayoutIds.widget4x2 -> "ANMA_A2_B37-12"
            else -> ""
        }
        refreshDescription = when(layoutId){
            MinitLayoutIds.widget1x1_type_b -> "ANMA_A2_B37-4"
            MinitLayoutIds.widget2x1 -> "ANMA_A2_B37-28"
            MinitLayoutIds.widget3x1,MinitLayoutIds.widget3x1_rear -> "ANMA_A2_B37-7"
            MinitLayoutIds.widget4x2 -> "ANMA_A2_B37-14"
            else -> ""
        }
        settingDescription = when(layoutId){
            MinitLayoutIds.widget1x1_type_b -> "ANMA_A2_B37-2"
            MinitLayoutIds.widget2x1 -> "ANMA_A2_B37-27"
            MinitLayoutIds.widget3x1,MinitLayoutIds.widget3x1_rear -> "ANMA_A2_B37-8"
            MinitLayoutIds.widget4x2 -> "ANMA_A2_B37-15"
            else -> ""
        }
    }

    /**
     * Only when isWhiteTheme is true are the three limit texts given fixed accent colours;
     * otherwise they keep the colour applyTextColors set. The small data, voice and SMS icons are
     * switched in both cases, using the _w set for true and the _b set for false.
     */
    private fun applyWhiteThemeLimits(layoutView: View, isWhiteTheme: Boolean) {
        if (isWhiteTheme) {
            applyToViewId(layoutView, MinitViewIds.dataLimit) { viewId ->
                setTextColor(viewId, Color.parseColor("#4130df"))
            }
            applyToViewId(layoutView, MinitViewIds.callLimitText) { viewId ->
                setTextColor(viewId, Color.parseColor("#0bb881"))
            }
            applyToViewId(layoutView, MinitViewIds.smsLimitText) { viewId ->
                setTextColor(viewId, Color.parseColor("#f2b22a"))
            }
        }

        setIconImage(MinitViewIds.iconMyData, layoutView,
            if(isWhiteTheme) DrawableRes.data_small_w else DrawableRes.data_small_b)
        setIconImage(MinitViewIds.iconVoice, layoutView,
            if(isWhiteTheme) DrawableRes.call_small_w else DrawableRes.call_small_b)
        setIconImage(MinitViewIds.iconSMS, layoutView,
            if(isWhiteTheme) DrawableRes.sms_small_w else DrawableRes.sms_small_b)
    }

    /**
     * Picks each background drawable by name at run time: the prefix gets "_w" when skinType is 0
     * and "_b" otherwise, so "widget_progress_bg" with skinType 0 looks up "widget_progress_bg_w".
     */
    private fun applyBackgroundResources(
        ids: Array<Pair<Int, String>>,
        theme: WidgetTheme
    ) {
        ids.forEach {
            val (id, prefix) = it
            val isWhite = theme.skinType == 0
            val drawableName = prefix + if (isWhite) "_w" else "_b"
            // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
            // leaves the view with no background rather than failing.
            val drawableId = TWorldApplication.instance.resources.getIdentifier(
                drawableName,
                "drawable",
                TWorldApplication.instance.packageName)
            // setInt calls the named View method by reflection when the host applies the views,
            // which lets a background resource be set even though RemoteViews has no dedicated
            // setter for it.
            setInt(id, "setBackgroundResource",  drawableId)
        }
    }

    /**
     * Sets every themed icon that the layout holds: skinType 0 selects the _b icon variants and
     * any other value the _w variants, while the progress background follows the opposite suffix.
     * isLargeIcon changes only the tLogo image.
     */
    private fun applyThemeIcons(
        layoutView: View,
        theme: WidgetTheme,
        isLargeIcon: Boolean
    ) {
        val isWhite = theme.skinType == 0

        setIconImage(MinitViewIds.progressBg, layoutView,
            if(isWhite) DrawableRes.widget_progress_bg_w else DrawableRes.widget_progress_bg_b)

        // The SMS and call icons are set here under the widgetSMSIcon and widgetCallIcon ids and
        // again below under iconSms and iconCall, so layouts that use either pair of ids get the
        // same large icons.
        setIconImage(MinitViewIds.widgetSMSIcon, layoutView,
            if(isWhite) DrawableRes.icon_sms_large_b else DrawableRes.icon_sms_large_w)
        setIconImage(MinitViewIds.widgetCallIcon, layoutView,
            if(isWhite) DrawableRes.icon_call_large_b else DrawableRes.icon_call_large_w)
        setIconImage(MinitViewIds.widgetSetting, layoutView,
            if(isWhite) DrawableRes.icon_setting_b else DrawableRes.icon_setting_w)
        setIconImage(MinitViewIds.reloadWidgetByData, layoutView,
            if(isWhite) DrawableRes.icon_reload_b else DrawableRes.icon_reload_w)
        setIconImage(MinitViewIds.reloadWidgetBySMS, layoutView,
            if(isWhite) DrawableRes.icon_reload_b else DrawableRes.icon_reload_w)
        setIconImage(MinitViewIds.reloadWidgetByVoice, layoutView,
            if(isWhite) DrawableRes.icon_reload_b else DrawableRes.icon_reload_w)

        setIconImage(MinitViewIds.tLogo, layoutView, if(isLargeIcon)
            if(isWhite) DrawableRes.bi_skt_large_b else DrawableRes.bi_skt_large_w
        else
            if(isWhite) DrawableRes.bi_skt_small_b else DrawableRes.bi_skt_small_w
        )

        setIconImage(MinitViewIds.tidLogin, layoutView,
            if(isWhite) DrawableRes.btn_login_b else DrawableRes.btn_login_w)

        setIconImage(MinitViewIds.iconCall, layoutView,
            if(isWhite) DrawableRes.icon_call_large_b else DrawableRes.icon_call_large_w)

        setIconImage(MinitViewIds.iconSms, layoutView,
            if(isWhite) DrawableRes.icon_sms_large_b else DrawableRes.icon_sms_large_w)

        setIconImage(MinitViewIds.widgetNoticeConfirm, layoutView,
            if(isWhite) DrawableRes.btn_confirm_b else DrawableRes.btn_confirm_w)
    }

    /**
     * Records setImageResource for id by way of applyToViewId; every themed image in this class
     * goes through this one helper.
     */
    private fun setIconImage(
        id: Int,
        layoutView: View,
        res: Int,
    ){
        applyToViewId(layoutView, id) {
            setInt(id, "setImageResource", res)
        }
    }

    /**
     * The remainder keeps the time-based code within Int range; for example, a clock of
     * 1,000,000,000,000 ms gives 1,420,104,145. The builders below add a view id to it, so two
     * targets bound within the same millisecond still get different request codes.
     */
    private fun uniqueRequestCode(): Int {
        return (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
    }

    /**
     * The broadcast asks WidgetReceiver for the 5G setting action; the id added to the request
     * code is the one the caller passes, which bindClickListeners takes from the first widget id
     * rather than from a view id.
     */
    private fun create5gConvIntent(context: Context, id: Int): PendingIntent {
        DebugLog.instance.logDebugWithPrefix("[Widget]", "get5gConvIntent")
        val intent = Intent(context, WidgetReceiver::class.java)
        intent.action = "com.skp.widget.ACTION_WIDGET_5G_CONV_SETTING"

        // FLAG_CANCEL_CURRENT makes the system drop any existing PendingIntent that matches this
        // request code and intent before it creates the new one, so an earlier, stale copy cannot
        // stay attached.
        return PendingIntent.getBroadcast(context, uniqueRequestCode() + id,
            intent,
            AppUtils.getPendingIntentFlags(
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        )
    }

    /**
     * Works like createManualRefreshIntent but sends the 5G refresh action; it carries the same
     * refresh description extra.
     */
    private fun create5gManualRefreshIntent(context: Context, id: Int): PendingIntent {
        val intent = Intent(context, WidgetReceiver::class.java)
        intent.action = "com.skp.widget.ACTION_WIDGET_MANUAL_REFRESH_5G"
        intent.putExtra("KEY_XTRACTOR_DESC",refreshDescription)

        return PendingIntent.getBroadcast(context, uniqueRequestCode() + id,
            intent, AppUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT))
    }

    /**
     * isTidLogin is always sent as the KEY_INTENT_TID_LOGIN extra, and the main description is
     * added only when it is false, so the login button and login layout send no description at
     * all.
     */
    private fun createMainIntent(context: Context, id: Int, isTidLogin: Boolean = false): PendingIntent {
        val intent = Intent(context, WidgetReceiver::class.java)
        intent.action = "com.skp.widget.ACTION_WIDGET_MAIN"
        intent.putExtra("KEY_INTENT_TID_LOGIN", isTidLogin)
        if(!isTidLogin)intent.putExtra("KEY_XTRACTOR_DESC",mainDescription)

        // Only the rear 3x1 layout adds KEY_REAR, which lets the receiver tell its taps apart from
        // those of the ordinary 3x1 layout, since both send the same description strings.
        if(widgetType == MinitLayoutIds.widget3x1_rear){
            intent.putExtra("KEY_REAR", true)
        }

        return PendingIntent.getBroadcast(context, uniqueRequestCode() + id,
            intent, AppUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT))
    }

    private fun createNoticeConfirmIntent(context: Context, id: Int): PendingIntent {
        val intent = Intent(context, WidgetReceiver::class.java)
        intent.action = "com.skp.widget.ACTION_WIDGET_NOTICE_CONFIRM"

        return PendingIntent.getBroadcast(context, uniqueRequestCode() + id,
            intent, AppUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT))
    }

    /**
     * Used for the widget body, content area and error text, so a tap on any of them broadcasts
     * the same manual-refresh action with the refresh description.
     */
    private fun createManualRefreshIntent(context: Context, id: Int): PendingIntent {
        val intent = Intent(context, WidgetReceiver::class.java)
        intent.action = "com.skp.widget.ACTION_WIDGET_MANUAL_REFRESH"
        intent.putExtra("KEY_XTRACTOR_DESC",refreshDescription)

        return PendingIntent.getBroadcast(context, uniqueRequestCode() + id,
            intent, AppUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT))
    }

    /**
     * widgetIds is a single app widget id, not an array. It travels as EXTRA_APPWIDGET_ID so that
     * the receiver knows which instance's settings to open, and it is separate from the id used
     * for the request code.
     */
    private fun createSettingIntent(context: Context, widgetIds: Int, id: Int): PendingIntent {
        DebugLog.instance.logDebugWithPrefix("[Widget]", "getSettingIntent : widgetID : $widgetIds ")

        val intent = Intent(context, WidgetReceiver::class.java)
        intent.action = "com.skp.widget.ACTION_WIDGET_SETTING"
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetIds)
        intent.putExtra("KEY_XTRACTOR_DESC",settingDescription)

        if(widgetType == MinitLayoutIds.widget3x1_rear){
            intent.putExtra("KEY_REAR", true)
        }

        return PendingIntent.getBroadcast(context, uniqueRequestCode() + id,
            intent, AppUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT))
    }

    /**
     * Reads the size the launcher reports for one widget instance from its options bundle, in dp.
     * With isHorizontal false, the default and the only case used here, it pairs the minimum width
     * with the maximum height; with true it pairs the maximum width with the minimum height. Keys
     * that are absent read as 0.
     */
    private fun getWidgetSizes(
        context: Context,
        className: Class<*>,
        widgetIds: Int,
        isHorizontal: Boolean = false
    ): Pair<Int, Int> {
        val widgetManager = AppWidgetManager.getInstance(context)
        val options = widgetManager.getAppWidgetOptions(widgetIds)
        // Logs all four size values together so the two pairings can be compared for one instance.
        DebugLog.instance.logDebugWithPrefix("[Widget]", "[Size] " + "(${className.simpleName})>" + " " + options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) + " ,"
            + options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) + " ///" + options.getInt(
            AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) + " ,"
            + options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) + " ")
        return if(isHorizontal){
            Pair(options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH), options.getInt(
                AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            )
        }else{
            Pair(options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
            )
        }
    }

    /**
     * Setup order: text sizes first, once for each id in array order, so with several ids the size
     * computed for the last one is the one left on the views. Then come the click targets, the
     * hidden title area and, last, the theme colours and images.
     */
    fun bindWidgets(context: Context, layoutView: View, widgetIds: IntArray) {
        widgetIds.forEach { id ->
            resizeText(context, layoutView, id)
        }

        bindClickListeners(context, layoutView, widgetIds)
        setTitleVisible(layoutView, false)
        applyTheme(layoutView)
    }

    /**
     * Every clickable target is wired whether or not it is currently visible, so any view that a
     * later show call reveals already has its intent.
     */
    private fun bindClickListeners(
        context: Context,
        layoutView: View,
        widgetIds: IntArray
    ) {
        // Both the login button and the login layout open the main action in login mode, which
        // leaves out the description extra.
        applyToViewId(layoutView, MinitViewIds.tidLogin) { viewId ->
            setOnClickPendingIntent(viewId, createMainIntent(context, viewId, true))
        }

        applyToViewId(layoutView, MinitViewIds.tLogo) { viewId ->
            setOnClickPendingIntent(viewId, createMainIntent(context, viewId))
        }

        applyToViewId(layoutView, MinitViewIds.tLogoView) { viewId ->
            setOnClickPendingIntent(viewId, createMainIntent(context, viewId))
            // The refresh time is written when this binding runs, not when the user taps; the same
            // holds for the three refresh targets below.
            PreferenceHelper.setWidgetRefreshTime(System.currentTimeMillis())
        }

        applyToViewId(layoutView, MinitViewIds.widgetLayout) { viewId ->
            setOnClickPendingIntent(
                viewId,
                createManualRefreshIntent(context, viewId)
            )
            PreferenceHelper.setWidgetRefreshTime(System.currentTimeMillis())
        }

        // The setting targets need a widget id for EXTRA_APPWIDGET_ID, so with an empty array they
        // are left without a click intent; only the first id is used when there are several.
        applyToViewId(layoutView, MinitViewIds.widgetSetting) { viewId ->
            if (widgetIds.isNotEmpty()) {
                setOnClickPendingIntent(
                    viewId,
                    createSettingIntent(context, widgetIds.first(), viewId)
                )
            }
        }

        applyToViewId(layoutView, MinitViewIds.widgetSettingView) { viewId ->
            if (widgetIds.isNotEmpty()) {
                setOnClickPendingIntent(
                    viewId,
                    createSettingIntent(context, widgetIds.first(), viewId)
                )
            }
        }

        applyToViewId(layoutView, MinitViewIds.widgetContentLayout) { viewId ->
            setOnClickPendingIntent(
                viewId,
                createManualRefreshIntent(context, viewId)
            )
            PreferenceHelper.setWidgetRefreshTime(System.currentTimeMillis())
        }

        applyToViewId(layoutView, MinitViewIds.widgetErrorMessage) { viewId ->
            setOnClickPendingIntent(
                viewId,
                createManualRefreshIntent(context, viewId)
            )
            PreferenceHelper.setWidgetRefreshTime(System.currentTimeMillis())
        }

        applyToViewId(layoutView, MinitViewIds.widget5GConditionText) { viewId ->
            if (widgetIds.isNotEmpty()) {
                setOnClickPendingIntent(
                    viewId,
                    create5gManualRefreshIntent(context, viewId)
                )
            }
        }

        applyToViewId(layoutView, MinitViewIds.widget5gBackground) { viewId ->
            if (widgetIds.isNotEmpty()) {
                setOnClickPendingIntent(
                    viewId,
                    create5gManualRefreshIntent(context, viewId)
                )
            }
        }

        // Unlike the other 5G targets, the not-used layout gets its refresh intent even when
        // widgetIds is empty.
        applyToViewId(layoutView, MinitViewIds.widgetNotUsedLayout) { viewId ->
            setOnClickPendingIntent(
                viewId,
                create5gManualRefreshIntent(context, viewId)
            )
        }

        applyToViewId(layoutView, MinitViewIds.widgetLoginLayout) { viewId ->
            setOnClickPendingIntent(
                viewId,
                createMainIntent(context, viewId, true)
            )
        }

        // Here the first widget id, not the view id, is added to the request code.
        applyToViewId(layoutView, MinitViewIds.widgetUsedBtn) { viewId ->
            if (widgetIds.isNotEmpty()) {
                setOnClickPendingIntent(
                    viewId,
                    create5gConvIntent(context, widgetIds.first())
                )
            }
        }

        applyToViewId(layoutView, MinitViewIds.widgetNoticeLayout) { viewId ->
            if (widgetIds.isNotEmpty()) {
                setOnClickPendingIntent(
                    viewId,
                    createNoticeConfirmIntent(context, viewId)
                )
            }
        }
    }

    /**
     * Shows errors on the 5G layout. Five exact message strings switch to the not-used layout,
     * with an icon chosen per message and the message as its text; two of the five share
     * icon_empty. Any other message, including one with a slight difference in wording or line
     * breaks, appears as plain text in the 5G condition text view.
     */
    fun showWidgetError(layoutView: View, widgetError: WidgetError) {
        DebugLog.instance.logDebugWithPrefix("[Widget]", "showWidgetErrorView $widgetError")
        hideAllViews(layoutView)

        when (widgetError.errorMessageTo5G1x1) {
            "데이터 시간권\n미설정", "로밍 중입니다", "네트워크\n연결필요", "데이터 시간권\n소진", "서비스\n점검 중입니다." ->
            {
                setVisibilityIfPresent(layoutView, MinitViewIds.widgetNotUsedLayout, View.VISIBLE)
                applyToViewId(layoutView, MinitViewIds.widgetNotUsedImg) { viewId ->
                    val drawable: Int = when (widgetError.errorMessageTo5G1x1) {
                        "데이터 시간권\n미설정" -> DrawableRes.icon_empty
                        "로밍 중입니다" -> DrawableRes.icon_roaming
                        "네트워크\n연결필요" -> DrawableRes.icon_net
                        "데이터 시간권\n소진" -> DrawableRes.icon_empty
                        "서비스\n점검 중입니다." -> DrawableRes.icon_system
                        else -> DrawableRes.icon_re
                    }
                    setImageViewResource(viewId, drawable)
                }
                applyToViewId(layoutView, MinitViewIds.widgetNotUsedText) { viewId ->
                    setTextViewText(viewId, widgetError.errorMessageTo5G1x1)
                }
            }
            else -> applyToViewId(layoutView, MinitViewIds.widget5GConditionText) { viewId ->
                setViewVisibility(viewId, View.VISIBLE)
                setTextViewText(viewId, widgetError.errorMessageTo5G1x1)
            }
        }
    }

    /**
     * Hides every state group, turns the title area on and the progress off, then reveals the
     * login layout.
     */
    fun showLoginView(layoutView: View) {
        DebugLog.instance.logDebugWithPrefix("[Widget]", "showLoginView")
        hideAllViews(layoutView, true, false)
        setVisibilityIfPresent(layoutView, MinitViewIds.widgetLoginLayout, View.VISIBLE)
    }

    /**
     * Leaves only the progress view visible; the title area is hidden.
     */
    fun showProgress(layoutView: View) {
        DebugLog.instance.logDebugWithPrefix("[Widget]", "showProgress")
        hideAllViews(layoutView, false, true)
    }

    /**
     * Shows the title area and the error message text. isOneByOne selects errorMessageTo1x1 in
     * place of the general errorMessage, so a caller passing the wrong flag gets the other
     * wording.
     */
    fun showOneByOneError(layoutView: View, widgetError: WidgetError, isOneByOne: Boolean) {
        DebugLog.instance.logDebugWithPrefix("[Widget]", "showWidgetErrorView $widgetError")
        hideAllViews(layoutView)
        setTitleVisible(layoutView, true)
        applyToViewId(layoutView, MinitViewIds.widgetErrorMessage) { viewId ->
            setViewVisibility(viewId, View.VISIBLE)
            val errorMessage = if(isOneByOne) widgetError.errorMessageTo1x1 else widgetError.errorMessage
            setTextViewText(viewId, errorMessage)
        }
    }

    /**
     * Shows the title area together with the notice layout. The message text view is made visible
     * as well, since its own visibility is separate from that of its layout.
     */
    fun showNotice(layoutView: View, message: String) {
        DebugLog.instance.logDebugWithPrefix("[Widget]", "message $message")
        hideAllViews(layoutView, true, false)
        setVisibilityIfPresent(layoutView, MinitViewIds.widgetNoticeLayout, View.VISIBLE)
        applyToViewId(layoutView, MinitViewIds.widgetNoticeMessage) { viewId ->
            setViewVisibility(viewId, View.VISIBLE)
            setTextViewText(viewId, message)
        }
    }

    /**
     * Uses GONE, not INVISIBLE, when hiding, so the top area takes no space and the rest of the
     * layout can use its height.
     */
    fun setTitleVisible(layoutView : View, isVisible : Boolean){
        setVisibilityIfPresent(layoutView, MinitViewIds.topAreaLayout, if(isVisible) View.VISIBLE else View.GONE)
    }

    /**
     * dummyTheme, when given, replaces the stored theme entirely, and the preference JSON is then
     * not parsed; otherwise each layout reads its own preference key. Layouts with no branch of
     * their own fall into the last branch and use the 4x2 key, while the 1x1 5G layout reads its
     * key and applies no theme.
     */
    fun applyTheme(layoutView:View, dummyTheme: WidgetTheme? = null){
        when (widgetType) {
            MinitLayoutIds.widget1x1 -> {
                val json = PreferenceHelper.getWidgetTheme("WIDGET_TYPE_1x1")
                // A new Gson is created for each call; the JSON must match the WidgetTheme fields
                // for the background alpha and skinType to be read.
                val widgetTheme = dummyTheme ?: Gson().fromJson(json, WidgetTheme::class.java)

                applyThemeBackground(MinitViewIds.background, widgetTheme)
                applyTextColors(intArrayOf(
                    MinitViewIds.dataLimit,
                    MinitViewIds.dataUnit,
                    MinitViewIds.callLimitText,
                    MinitViewIds.smsLimitText,
                    MinitViewIds.widgetErrorMessage
                ), widgetTheme)
                applyThemeIcons(layoutView, widgetTheme, false)
                applyBackgroundResources(arrayOf(
                    MinitViewIds.progressBg to "widget_progress_bg",
                    MinitViewIds.smsProgressLayout to "widget_progress_bg",
                    MinitViewIds.voiceProgressLayout to "widget_progress_bg",
                ), widgetTheme)
            }

            MinitLayoutIds.widget1x1_type_b -> {
                val json = PreferenceHelper.getWidgetTheme("WIDGET_TYPE_1x1_B")
                val widgetTheme = dummyTheme ?: Gson().fromJson(json, WidgetTheme::class.java)

                applyThemeBackground(MinitViewIds.background, widgetTheme)
                applyTextColors(intArrayOf(
                    MinitViewIds.dataLimit,
                    MinitViewIds.dataUnit,
                    MinitViewIds.callLimitText,
                    MinitViewIds.smsLimitText,
                    MinitViewIds.widgetErrorMessage
                ), widgetTheme)
                applyThemeIcons(layoutView, widgetTheme, false)
                applyBackgroundResources(arrayOf(
                    MinitViewIds.progressBg to "widget_progress_bg",
                    MinitViewIds.smsProgressLayout to "widget_progress_bg",
                    MinitViewIds.voiceProgressLayout to "widget_progress_bg",
                ), widgetTheme)
                // The limit accent colours are applied only when skinType is 1, which is also the
                // value that gives the limit texts black text in applyTextColors.
                applyWhiteThemeLimits(layoutView, widgetTheme.skinType == 1)

            }

            MinitLayoutIds.widget1x1_5g -> {
                PreferenceHelper.getWidgetTheme("WIDGET_TYPE_1x1_5G")
            }

            MinitLayoutIds.widget2x1 -> {
                val json = PreferenceHelper.getWidgetTheme("WIDGET_TYPE_2x1")
                val widgetTheme = dummyTheme ?: Gson().fromJson(json, WidgetTheme::class.java)

                applyThemeBackground(MinitViewIds.background, widgetTheme)
                applyTextColors(intArrayOf(
                    MinitViewIds.dataLimit,
                    MinitViewIds.dataUnit,
                    MinitViewIds.callLimitText,
                    MinitViewIds.smsLimitText,
                    MinitViewIds.widgetErrorMessage
                ), widgetTheme)
                applyThemeIcons(layoutView, widgetTheme, false)
                applyBackgroundResources(arrayOf(
                    MinitViewIds.progressBg to "widget_progress_bg",
                    MinitViewIds.smsProgressLayout to "widget_progress_bg",
                    MinitViewIds.voiceProgressLayout to "widget_progress_bg",
                ), widgetTheme)
                applyWhiteThemeLimits(layoutView, widgetTheme.skinType == 1)
            }

            MinitLayoutIds.widget3x1 -> {
                val json = PreferenceHelper.getWidgetTheme("WIDGET_TYPE_3x1")
                val widgetTheme = dummyTheme ?: Gson().fromJson(json, WidgetTheme::class.java)
                DebugLog.instance.logDebugWithPrefix("[Widget]", "Widget Theme : $widgetTheme")

                applyThemeBackground(MinitViewIds.background, widgetTheme)
                applyTextColors(intArrayOf(
                    MinitViewIds.dataLimit,
                    MinitViewIds.dataUnit,
                    MinitViewIds.callLimitText,
                    MinitViewIds.smsLimitText,
                    MinitViewIds.callLimitSideText,
                    MinitViewIds.loginGuide,
                    MinitViewIds.smsLimitSideText,
                    MinitViewIds.widgetErrorMessage,
                    MinitViewIds.widgetNoticeMessage
                ), widgetTheme)
                applyThemeIcons(layoutView, widgetTheme, false)
                // The 3x1 layouts, and the 4x2 branch below, leave out progressBg from the
                // background list, so that view gets its image only through applyThemeIcons.
                applyBackgroundResources(arrayOf(
                    MinitViewIds.smsProgressLayout to "widget_progress_bg",
                    MinitViewIds.voiceProgressLayout to "widget_progress_bg",
                ), widgetTheme)
            }

            MinitLayoutIds.widget3x1_rear -> {
                val json = PreferenceHelper.getWidgetTheme("WIDGET_TYPE_3x1_REAR")
                val widgetTheme = dummyTheme ?: Gson().fromJson(json, WidgetTheme::class.java)
                DebugLog.instance.logDebugWithPrefix("[Widget]", "Widget Theme : $widgetTheme")

                applyThemeBackground(MinitViewIds.background, widgetTheme)
                applyTextColors(intArrayOf(
                    MinitViewIds.dataLimit,
                    MinitViewIds.dataUnit,
                    MinitViewIds.callLimitText,
                    MinitViewIds.smsLimitText,
                    MinitViewIds.callLimitSideText,
                    MinitViewIds.loginGuide,
                    MinitViewIds.smsLimitSideText,
                    MinitViewIds.widgetErrorMessage,
                    MinitViewIds.widgetNoticeMessage
                ), widgetTheme)
                applyThemeIcons(layoutView, widgetTheme, false)
                applyBackgroundResources(arrayOf(
                    MinitViewIds.smsProgressLayout to "widget_progress_bg",
                    MinitViewIds.voiceProgressLayout to "widget_progress_bg",
                ), widgetTheme)
            }

            else -> {
                val json = PreferenceHelper.getWidgetTheme("WIDGET_TYPE_4x2")
                val widgetTheme = dummyTheme ?: Gson().fromJson(json, WidgetTheme::class.java)
                DebugLog.instance.logDebugWithPrefix("[Widget]", "Widget Theme : $widgetTheme")

                applyThemeBackground(MinitViewIds.background, widgetTheme)
                applyTextColors(intArrayOf(
                    MinitViewIds.dataLimit,
                    MinitViewIds.dataUnit,
                    MinitViewIds.callLimitText,
                    MinitViewIds.smsLimitText,
                    MinitViewIds.callLimitSideText,
                    MinitViewIds.loginGuide,
                    MinitViewIds.smsLimitSideText,
                    MinitViewIds.widgetErrorMessage,
                    MinitViewIds.widgetNoticeMessage
                ), widgetTheme)
                // Only the last branch asks for the large logo.
                applyThemeIcons(layoutView, widgetTheme, true)
                applyBackgroundResources(arrayOf(
                    MinitViewIds.smsProgressLayout to "widget_progress_bg",
                    MinitViewIds.voiceProgressLayout to "widget_progress_bg",
                ), widgetTheme)

                // widgetUnerLine gets a colour resource through setImageResource, black-theme
                // colour for skinType 0 and white-theme colour otherwise.
                applyToViewId(layoutView, MinitViewIds.widgetUnerLine) { viewId ->
                    val colorRes = if (widgetTheme.skinType == 0)
                        ColorRes.widget_under_line_bg_theme_black
                    else
                        ColorRes.widget_under_line_bg_theme_white
                    setInt(viewId, "setImageResource", colorRes)
                }
            }
        }
    }



    /**
     * Applies the alpha to id but always puts the round background drawable on
     * MinitViewIds.background; every caller passes that same id, so both go to one view.
     */
    private fun applyThemeBackground(id: Int, theme: WidgetTheme) {
        // backgroundAlpha is a transparency percentage
        val maxAlpha = 255f
        // The percentage is inverted into an image alpha from 0 to 255; for example,
        // backgroundAlpha 40 gives 255 - 40 * 255 / 100 = 153, and 0 gives fully opaque 255.
        setInt(id, "setImageAlpha", (
                maxAlpha - (theme.backgroundAlpha * maxAlpha / 100)).toInt()
        )
        setInt(MinitViewIds.background, "setImageResource",
            if(theme.skinType == 0)  DrawableRes.widget_black_round_bg else DrawableRes.widget_white_round_bg
        )
    }

    /**
     * skinType 0 gives white text and any other value black text, matching the black round
     * background chosen for skinType 0.
     */
    private fun applyTextColors(ids: IntArray, theme: WidgetTheme) {
        ids.forEach { viewId ->
            setTextColor(
                viewId,
                if (theme.skinType == 0) Color.WHITE else Color.BLACK
            )
        }
    }

    /**
     * Resets every state group so that the caller reveals exactly one: the main content, error,
     * login, banner, data, voice, SMS, 5G and notice views are hidden. The side SMS and voice
     * layouts are made INVISIBLE, not GONE, so they keep their space. The progress view and title
     * area follow the two flags, and both default to hidden.
     */
    fun hideAllViews(layoutView: View, isTitle: Boolean = false , isShowProgress: Boolean = false) {
        DebugLog.instance.logDebugWithPrefix("[Widget]", "disableAllViews")
        setVisibilityIfPresent(layoutView, MinitViewIds.widgetContentLayout, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.widgetErrorMessage, View.GONE)
        // widgetLoginLayout is hidden here and again with the 5G group; the second call only
        // repeats the same value.
        setVisibilityIfPresent(layoutView, MinitViewIds.widgetLoginLayout, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.bannerLayout, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.sideSMSLayout, View.INVISIBLE)
        setVisibilityIfPresent(layoutView, MinitViewIds.sideVoiceLayout, View.INVISIBLE)

        setVisibilityIfPresent(layoutView, MinitViewIds.dataTextDisplayView, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.dataProgressLayout, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.voiceTextDisplayView, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.voiceProgressLayout, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.smsTextDisplayView, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.smsProgressLayout, View.GONE)

        setVisibilityIfPresent(layoutView, MinitViewIds.widget5GConditionText, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.widgetNotUsedLayout, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.widgetLoginLayout, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.widgetUsedLayout, View.GONE)

        // The 5G background and its icon are reset to their default images on every state change,
        // since the show methods do not set them themselves.
        setIconImage(MinitViewIds.widget5gBackground, layoutView, DrawableRes.box_img_start_all)
        setIconImage(MinitViewIds.widget5gBackgroundIcon, layoutView, DrawableRes.logo_5gx_01)

        setVisibilityIfPresent(layoutView, MinitViewIds.widgetNoticeLayout, View.GONE)
        setVisibilityIfPresent(layoutView, MinitViewIds.progress, if(isShowProgress) View.VISIBLE else View.GONE)
        setTitleVisible(layoutView, isTitle)
    }

    /**
     * Scales the limit text size to the widget's current size for the 1x1 type B and 2x1 layouts;
     * other layouts keep the text size from their XML. The smaller of the two axis scales is used,
     * so the text fits the tighter side.
     */
    fun resizeText(context: Context, layoutView: View,  widgetID:Int) {
        when (widgetType) {
            MinitLayoutIds.widget1x1_type_b -> {
                val (width,height) = getWidgetSizes(context, Widget1x1TypeB::class.java, widgetID)

                // 70 by 80 dp is the base size for 11 dp text; for example, a 140 by 80 widget
                // gives scales 2.0 and 1.0, so 1.0 and 11 dp, and a 105 by 120 widget gives 1.5 on
                // both axes and 16.5 dp.
                val scaleX = width / 70.0f
                val scaleY = height / 80.0f
                val scaleFactor = min(scaleY, scaleX)
                // a zero scale keeps the base text size
                val newSize = if (scaleFactor == 0.0f) 11f else 11f * scaleFactor
                // Logged at warn level, unlike the other messages in this class, which are debug.
                DebugLog.instance.logWarnWithPrefix("[Widget]", "[Size] widget1x1--> $scaleX , $scaleY // $scaleFactor // Textsize : $newSize" )

                applyToViewId(layoutView,MinitViewIds.dataLimit) { viewId ->
                    setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_DIP, newSize)
                }
                applyToViewId(layoutView,MinitViewIds.callLimitText) { viewId ->
                    setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_DIP, newSize)
                }
                applyToViewId(layoutView,MinitViewIds.smsLimitText) { viewId ->
                    setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_DIP, newSize)
                }
            }

            // Same rule as the branch above, with a 140 by 80 dp base and 13 dp text.
            MinitLayoutIds.widget2x1 -> {
                val (width,height) = getWidgetSizes(context, Widget2x1::class.java, widgetID)
                // For example, a 210 by 100 widget gives scales 1.5 and 1.25, so 1.25 and 13 *
                // 1.25 = 16.25 dp; missing size options read as 0 and keep the base 13 dp.
                val scaleX = width / 140.0f
                val scaleY = height / 80.0f
                val scaleFactor = min(scaleY, scaleX)
                val newSize = if (scaleFactor == 0.0f) 13f else 13f * scaleFactor
                DebugLog.instance.logWarnWithPrefix("[Widget]", "[Size] widget2x1--> $scaleX , $scaleY // $scaleFactor // Textsize : $newSize" )

                applyToViewId(layoutView,MinitViewIds.dataLimit) { viewId ->
                    setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_DIP, newSize)
                }
                applyToViewId(layoutView,MinitViewIds.callLimitText) { viewId ->
                    setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_DIP, newSize)
                }
                applyToViewId(layoutView,MinitViewIds.smsLimitText) { viewId ->
                    setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_DIP, newSize)
                }
            }
        }
    }
}
