/*
 * Draws the app's home-screen widgets for every registered widget class, using the cached widget
 * data in PreferenceHelper: remaining data, voice and SMS amounts, a promotional banner, a notice,
 * or an error or login view. Each drawing path inflates the class's layout into a WidgetItemView
 * together with a detached View, binds the views, sets visibility and texts, and then pushes the
 * result to all of that class's instance ids through AppWidgetManager. refreshWidgets is the main
 * entry point. With no cached data it asks AllWidgetsUpdater for an update. Otherwise
 * updateWidgetUiByData runs once per widget class, and it falls back to error, login or refresh
 * paths when data is missing. A notice that passes its date, app-version and OS checks takes
 * priority over every other content.
 */
package com.weldano.minit.scene.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.MinitViewIds
import com.weldano.minit.model.dto.WidgetAdminBannerDto
import com.weldano.minit.model.dto.WidgetNoticeDto
import com.weldano.minit.model.dto.WidgetTosBannerDto
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.scene.vo.WidgetBannerVo
import com.weldano.minit.scene.vo.WidgetError
import com.weldano.minit.scene.widget.view.WidgetItemView
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.AppVersion
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.TidLoginManager
import com.weldano.minit.utils.applyToViewId
import com.weldano.minit.utils.dpToPx
import com.weldano.minit.utils.setVisibilityIfPresent

/**
 * Singleton holding the class-to-(layout id, type string) maps. widgetTypeMap is the list that
 * every refresh, error, progress and login loop walks, and its layout id is looked up for each
 * class with the 4x2 layout as a fallback. Only the first element of each pair is read in this
 * object. widgetTypesWith5g also lists FiveGWidget, which widgetTypeMap does not, so that class is
 * reached only by hasWidgetWith5gInstances.
 */
object RemainsWidgetManager {
    /** The object itself, for callers that reach it as `RemainsWidgetManager.instance`. */
    val instance: RemainsWidgetManager get() = this

    // 위젯 추가시 AndroidManifest에도 추가
    val widgetTypeMap: HashMap<Class<*>, Pair<Int, String>> = hashMapOf(
        Pair(Widget1x1TypeB::class.java, Pair(MinitLayoutIds.widget1x1_type_b, "WIDGET_TYPE_1x1_B")),
        Pair(Widget2x1::class.java, Pair(MinitLayoutIds.widget2x1, "WIDGET_TYPE_2x1")),
        Pair(Widget3x1::class.java, Pair(MinitLayoutIds.widget3x1, "WIDGET_TYPE_3x1")),
        Pair(Widget3x1_rear::class.java, Pair(MinitLayoutIds.widget3x1_rear, "WIDGET_TYPE_3x1_REAR")),
        Pair(Widget4x2::class.java, Pair(MinitLayoutIds.widget4x2, "WIDGET_TYPE_4x2"))
    )

    // 5G 위젯 타입
    private val widgetTypesWith5g = hashMapOf(
        Pair(Widget1x1TypeB::class.java, Pair(MinitLayoutIds.widget1x1_type_b, "WIDGET_TYPE_1x1_B")),
        Pair(FiveGWidget::class.java, Pair(MinitLayoutIds.widget1x1_5g, "WIDGET_TYPE_1x1_5G")),
        Pair(Widget2x1::class.java, Pair(MinitLayoutIds.widget2x1, "WIDGET_TYPE_2x1")),
    )

    // 1x1 type B 위젯 타입
    private val widget1x1TypeMap = hashMapOf(
            Pair(Widget1x1TypeB::class.java, Pair(MinitLayoutIds.widget1x1_type_b, "WIDGET_TYPE_1x1_B"))
    )

    // 4x2 위젯 타입
    private val widget4x2Map = hashMapOf(
        Pair(Widget4x2::class.java, Pair(MinitLayoutIds.widget4x2, "WIDGET_TYPE_4x2"))
    )

    /**
     * 버전 문자열의 메이저 버전을 파싱합니다.
     * 예: "5.5.2" -> 5, "13" -> 13
     *
     * @return Int  메이저 버전 번호, 숫자가 아니면 -1
     */
    private fun String.parseMajorVersion(): Int {
        // The cut below keeps the text before the first dot found from index 1 onward, so "13.0"
        // gives "13" and 13, and "x.1" gives "x" and then -1.
        var tidVersion = this
        if (tidVersion.isNotEmpty()) {
            // Only strings that contain a dot are cut. A bare number such as "13" is parsed whole.
            if (tidVersion.split(".").size > 1) {
                tidVersion = tidVersion.substring(0, tidVersion.indexOf(".", 1))
            }
            // toIntOrNull turns non-numeric text into the -1 result instead of throwing, and an
            // empty string also ends at -1.
            if (tidVersion.toIntOrNull() != null) {
                return tidVersion.toInt()
            }
        }
        return -1
    }

    /**
     * Creates a fresh WidgetItemView for the package and layout, and inflates the same layout into
     * a View with no parent. The block receives both, so the binding helpers can be given the
     * layoutView alongside the remote views they change. Nothing is pushed to the widget host
     * here; the block must call updateAppWidget itself.
     */
    private fun inflateWidgetLayout(
        context: Context,
        layout: Int,
        block: (WidgetItemView, View) -> Unit
    ) {
        WidgetItemView(context.packageName, layout).apply {
            // inflate reads layoutId from the WidgetItemView just built, so the detached View and
            // the RemoteViews always come from the same layout.
            LayoutInflater.from(context).inflate(layoutId, null).also { layoutView ->
                block(this, layoutView)
            }
        }
    }


    // 관리자 배너 조건 - chnlClCd 값에 03 또는 05 포함되었는지 확인 및 입력된 날짜 사이에 현재날짜가 있는지 확인
    private fun isAdminBannerValid(chnlClCd: String, startDt: String, endDt: String): Boolean {
        // 입력된 날짜 사이에 현재날짜가 있는지 확인
        val isWithinPeriod = AppUtils.isWithinPeriod(startDt, endDt)
        // chnlClCd 값에 03 또는 05 포함되었는지 확인
        if (isWithinPeriod && chnlClCd.isNotEmpty()) {
            // The channel code is a comma-separated list and each entry is trimmed before
            // matching. For example, "01, 05" matches on " 05" and returns true, while "01,04"
            // falls through to false.
            chnlClCd.split(",").apply {
                if (isNotEmpty()) {
                    forEach {
                        when (it.trim()) {
                            "03", "05" -> {
                                DebugLog.instance.logDebugWithPrefix("[Widget]", "chnlClCd = [$chnlClCd], startDt = [$startDt], endDt = [$endDt],isAdminBannerValid true")
                                // Returns at the first matching entry, so later entries are not
                                // examined.
                                return true
                            }

                        }
                    }
                }
            }
        }
        // Reached when the current date is outside the period, when chnlClCd is empty, or when no
        // entry equals "03" or "05".
        DebugLog.instance.logDebugWithPrefix("[Widget]", "chnlClCd = [$chnlClCd], startDt = [$startDt], endDt = [$endDt], isAdminBannerValid false")
        return false
    }

    /**
     * A widget notice passes only if all checks hold, in this order: a non-empty display period
     * containing now, the app-version range when both bounds are set, and the OS range when both
     * bounds are set. Any failing check returns false at once.
     */
    private fun isNoticeValid(widgetNotice: WidgetNoticeDto): Boolean {

        // 입력된 날짜 사이에 현재날짜가 있는지 확인
        if (widgetNotice.bltnStaDtm.isEmpty() || widgetNotice.bltnEndDtm.isEmpty() || !AppUtils.isWithinPeriod(
                widgetNotice.bltnStaDtm, widgetNotice.bltnEndDtm
            )
        ) {
            // An empty start or end date counts as invalid, not as an open-ended period.
            return false
        }
        DebugLog.instance.apply {
            logDebug("VERSION_NAME : 6.1.1")
            logDebug("VERSION_NAME split . count : ${"6.1.1".split(".").size}")
        }
        val currentAppVersion = if ("6.1.1".split(".").size > 3) { // 1.1.1.12
            val currentVersion = "6.1.1".substring(0, "6.1.1".indexOf(".", 4))
            AppVersion(currentVersion)
        } else { // 1.1.1
            AppVersion("6.1.1")
        }
        DebugLog.instance.logDebug("currentAppVersion : ${currentAppVersion.version}")
        if (TextUtils.equals("prod", "oldApp")) {
            if (widgetNotice.appAndUpMin.isNotEmpty() && widgetNotice.appAndUpMax.isNotEmpty()) {
                val minVersion = AppVersion(widgetNotice.appAndUpMin)
                val maxVersion = AppVersion(widgetNotice.appAndUpMax)
                DebugLog.instance.logDebug("minVersion : ${minVersion.version}, maxVersion : ${maxVersion.version}")
                if (currentAppVersion < minVersion || currentAppVersion > maxVersion) {
                    return false
                }
            }
        }
        // The literals compared here are equal, so this range applies. Both appAndLoMin and
        // appAndLoMax must be non-empty, otherwise the version check is skipped, and a version
        // below the minimum or above the maximum rejects the notice.
        if (TextUtils.equals("prod", "dev") || TextUtils.equals("prod", "prod")) {
            if (widgetNotice.appAndLoMin.isNotEmpty() && widgetNotice.appAndLoMax.isNotEmpty()) {
                val minVersion = AppVersion(widgetNotice.appAndLoMin)
                val maxVersion = AppVersion(widgetNotice.appAndLoMax)
                DebugLog.instance.logDebug("minVersion : ${minVersion.version}, maxVersion : ${maxVersion.version}")
                if (currentAppVersion < minVersion || currentAppVersion > maxVersion) {
                    return false
                }
            }
        }
        // The OS bounds are reduced to their major number and compared with the platform SDK
        // level. Both must be non-empty for the check to run.
        if (widgetNotice.osAndMin.isNotEmpty() && widgetNotice.osAndMax.isNotEmpty()) {
            // OS 버전은 메이저 버전만 SDK_INT와 비교
            DebugLog.instance.logDebug("osAndMin : ${widgetNotice.osAndMin}, osAndMax : ${widgetNotice.osAndMax}")
            val minVersion = widgetNotice.osAndMin.parseMajorVersion()
            val maxVersion = widgetNotice.osAndMax.parseMajorVersion()
            val currentVersion: Int = Build.VERSION.SDK_INT
            DebugLog.instance.logDebug("osAnd minVersion : ${minVersion}, maxVersion : ${maxVersion}, current : ${currentVersion}")
            // Example: with osAndMin "8" and osAndMax "13", SDK 33 is above 13 and the notice is
            // rejected. An unparsable bound becomes -1, and a maximum of -1 rejects every device.
            if (currentVersion < minVersion || currentVersion > maxVersion) return false
        }
        return true
    }

    /**
     * Loads the banner image, and optionally a solid background, into the banner views of every
     * given instance id. Glide fetches both asynchronously and the AppWidgetTargets push the
     * bitmaps later. Nothing happens for an empty id array.
     */
    private fun loadBannerImagesInternal(
        context: Context,
        remoteViews: WidgetItemView,
        imageUrl: String,
        bgColor: String,
        appWidgetIds: IntArray
    ) {
        if (appWidgetIds.isNotEmpty()) {
            // The image path is appended directly to the CDN address, with no separator inserted
            // between them.
            val bannerUrl = PreferenceHelper.cdnAddress + imageUrl
            DebugLog.instance.logDebugWithPrefix("[Widget]", "imageUrl = [$imageUrl], bgColor = [$bgColor]")
            DebugLog.instance.logDebugWithPrefix("[Widget]", "url = [$bannerUrl]")

            // Each AppWidgetTarget writes its loaded bitmap into one view id of remoteViews and
            // updates all appWidgetIds when the load completes.
            val bannerImageWidgetTarget = AppWidgetTarget(context, MinitViewIds.banner, remoteViews, *appWidgetIds)
            // The same rounded-corner options, built from 3dp in pixels, are applied to both the
            // banner and its background bitmap, so their corners line up.
            val options = RequestOptions().transform(RoundedCornersTransformation(context, 3.dpToPx(context), 0))

            val bannerImageBgWidgetTarget = AppWidgetTarget(context, MinitViewIds.bannerBg, remoteViews, *appWidgetIds)

            Glide.with(context).applyDefaultRequestOptions(options).asBitmap().load(bannerUrl).into(bannerImageWidgetTarget)

            // The background step is skipped when no color is given. The banner image still loads.
            if (!TextUtils.isEmpty(bgColor)) {
                try {
                    // A missing "#" is added, so "FFAA00" becomes "#FFAA00". A string
                    // Color.parseColor cannot read throws IllegalArgumentException, which the
                    // catch below absorbs, leaving the background unloaded.
                    val bgColorInt = Color.parseColor(
                        if (bgColor.startsWith("#")) {
                            bgColor
                        } else {
                            "#$bgColor"
                        }
                    )
                    // A 320x40 dp bitmap is filled with the solid color and then loaded through
                    // Glide, so it gets the same transformation as the banner.
                    val width = 320.dpToPx(context)
                    val height = 40.dpToPx(context)
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    canvas.drawColor(bgColorInt)
                    Glide.with(context).applyDefaultRequestOptions(options).asBitmap().load(bitmap).into(bannerImageBgWidgetTarget)
                } catch (e: IllegalArgumentException) {
                }
            }
        }
    }

    /**
     * 배너 영역 UI 갱신
     *
     * @param context
     * @param bannerVo 배너 정보
     * @param ids 홈화면 배치된 위젯인스턴스 ID 배열
     * @param remoteViews 위젯 RemoteViews
     */
    private fun bindBannerLayout(
        context: Context,
        bannerVo: WidgetBannerVo?,
        ids: IntArray,
        remoteViews: WidgetItemView,
        layoutView: View
    ) {
        //  배너 정보가 있으면 배너 영역 표시
        if (bannerVo != null && ids.isNotEmpty()) {
            // Picks at most one banner: a TOS image first, then a valid admin banner. It wires a
            // click broadcast carrying that banner's link data, then shows the layout with its
            // images, or hides the layout when neither banner was chosen.
            remoteViews.applyToViewId(layoutView, MinitViewIds.bannerLayout) { viewId ->
                var tosFirstItem: WidgetTosBannerDto.TosImgList? = null
                // Set only when no TOS item was chosen, so the two choices never both hold.
                var firstBanner: WidgetAdminBannerDto.Banner? = null
                var oferStcCd: String? = null
                // Admin banners are examined only inside this block. A null tosBanner or a false
                // bltnyn leaves both choices null, and the banner layout is hidden.
                bannerVo.tosBanner?.also { tosBanner ->
                    if (tosBanner.result.bltnyn) {
                        tosBanner.result.apply {
                            if (toslnkgyn && summary != null && imglist?.isNotEmpty() == true) {
                                // A TOS item is taken only when linking is enabled, a summary
                                // exists and the image list is non-empty. In that case it is the
                                // list's first entry.
                                tosFirstItem = imglist?.firstOrNull() // TOS
                            }
                        }
                        // 관리자배너
                        if (tosFirstItem == null) {
                            bannerVo.adminBanner?.also { adminBanner -> // admin
                                firstBanner = adminBanner.result?.banners?.firstOrNull {
                                    // The first admin banner whose channel code and display period
                                    // pass isAdminBannerValid is chosen; later banners are
                                    // ignored.
                                    isAdminBannerValid(it.chnlClCd, it.expsStaDtm, it.expsEndDtm)
                                }
                            }
                        }
                    }
                }
                DebugLog.instance.logDebugWithPrefix("[Widget]", "tosFirstItem = [$tosFirstItem], firstBanner = [$firstBanner]")
                // WidgetReceiver gets an explicit broadcast with this action, and the extras below
                // describe where the tap should lead.
                val intent = Intent(context, WidgetReceiver::class.java).apply {
                    this.action = "com.skp.widget.ACTION_WIDGET_BANNER_LINK"
                    // 팝업 URL
                    val loadPageUrl = tosFirstItem?.imglinkurl ?: firstBanner?.imgLinkUrl.orEmpty()
                    // The TOS link wins. Otherwise the admin banner link is used, or an empty
                    // string when neither exists.
                    this.putExtra("KEY_LOAD_PAGE_URL", loadPageUrl)
                    // 연결대상 구분코드
                    this.putExtra("KEY_TARGET_CI_CD", tosFirstItem?.tosimglinktrgtclcd ?: "01")
                    // 링크 구분코드
                    this.putExtra("KEY_LINK_CI_CD", tosFirstItem?.tosimglinkclcd ?: firstBanner?.imgLinkTrgtClCd.orEmpty())
                    // Takes the admin banner's own code when it has one, otherwise the fixed
                    // fallback literal.
                    oferStcCd = if (!TextUtils.isEmpty(firstBanner?.oferStcCd)) {
                        firstBanner?.oferStcCd
                    } else {
                        "CMMA_A2_B37-19"
                    }
                    // The extra is added only when the chosen admin banner carries its own
                    // non-empty code.
                    if (firstBanner != null && !TextUtils.isEmpty(firstBanner?.oferStcCd)) {
                        this.putExtra("KEY_XTRACTOR_DESC", oferStcCd)
                    }
                    // 팝업표시에 필요한 속성값
                    if (tosFirstItem != null) {
                        bannerVo.tosBanner?.also { tosBanner ->
                            // TOS summary 값이 모두 있을 때만 전달
                            if (tosBanner.result.summary?.run {
                                // The summary is forwarded only when all four TOS identifiers are
                                // non-empty. A null summary makes the run expression null, which
                                // is not true.
                                !TextUtils.isEmpty(toscmpgnnum) && !TextUtils.isEmpty(tosexecschnum) && !TextUtils.isEmpty(toscellnum) && !TextUtils.isEmpty(tosmsgsernum)
                            } == true) {
                                // Serialized with the explicit SummaryEntity type, so the receiver
                                // can parse it back from a plain string extra.
                                val summaryStr = Gson().toJson(
                                    tosBanner.result.summary,
                                    object : TypeToken<WidgetTosBannerDto.SummaryEntity>() {}.type
                                )
                                this.putExtra("KEY_SUMMARY", summaryStr) // TOS 속성값
                            }
                        }
                    }
                    DebugLog.instance.logDebug("intent.extras : $extras")
                }
                // The request code adds the current time to the view id and keeps the low 32 bits
                // after toInt. Each build therefore usually gets a new code, and
                // FLAG_CANCEL_CURRENT replaces any matching earlier intent together with its
                // extras.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    (System.currentTimeMillis() + MinitViewIds.bannerLayout).toInt(), intent,
                    AppUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT)
                )
                setOnClickPendingIntent(viewId, pendingIntent)

                // Shows the layout and loads images only for the chosen banner, so a TOS item
                // never loads admin images.
                if (tosFirstItem != null) {
                    remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.bannerLayout, View.VISIBLE)
                    loadBannerImagesInternal(context, remoteViews, tosFirstItem?.bnnrfilenm.orEmpty(), tosFirstItem?.bgColor.orEmpty(), ids)
                } else if (firstBanner != null) {
                    remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.bannerLayout, View.VISIBLE)
                    loadBannerImagesInternal(context, remoteViews, firstBanner?.bnnrFilePathNm.orEmpty(), firstBanner?.bgColor.orEmpty(), ids)
                } else {
                    remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.bannerLayout, View.GONE)
                }
            }
        }
    }

    /**
     * Draws an error state on the given ids. An active notice replaces the error. Otherwise
     * showOneByOneError uses its compact form for the 1x1 type B and 2x1 classes.
     */
    private fun updateWidgetWithError(
        context: Context,
        appWidgetManager: AppWidgetManager,
        remoteViews: WidgetItemView,
        layoutView: View,
        ids: IntArray,
        widgetClass: Class<*>,
        error: WidgetError
    ) {
        // Binds the widget views before any content is set, the same first step used on every
        // drawing path.
        remoteViews.bindWidgets(context, layoutView, ids)
        var isShowNotice = false
        remoteViews.apply {
            // isShowNotice is set inside the callback and read after it, so the error view appears
            // only when no notice text was produced.
            applyToViewId(layoutView, MinitViewIds.widgetNoticeLayout) { _ ->
                val noticeText = getNoticeText()
                if (noticeText.isNotEmpty()) {
                    isShowNotice = true
                    showNotice(layoutView, noticeText)
                }
            }
            if (!isShowNotice) {
                showOneByOneError(
                    layoutView = layoutView,
                    widgetError = error,
                    isOneByOne = widgetClass == Widget1x1TypeB::class.java || widgetClass == Widget2x1::class.java
                )
            }
        }
        // A single updateAppWidget call covers every id of this widget class.
        appWidgetManager.updateAppWidget(ids, remoteViews)
    }

    /**
     * Does nothing for an empty id array. A class missing from widgetTypeMap is drawn with the 4x2
     * layout.
     */
    private fun refreshWidgetsWithError(
        context: Context,
        appWidgetManager: AppWidgetManager,
        ids: IntArray,
        widgetClass: Class<*>,
        error: WidgetError
    ) {
        if (ids.isNotEmpty()) {
            inflateWidgetLayout(context, widgetTypeMap[widgetClass]?.first ?: MinitLayoutIds.widget4x2) { remoteViews, layoutView ->
                updateWidgetWithError(context, appWidgetManager, remoteViews, layoutView, ids, widgetClass, error)
            }
        }
    }


    /**
     * The try wraps the whole loop, so an exception for one widget class stops the classes after
     * it and is only logged.
     */
    private fun updateAllWidgetsWithError(context: Context, error: WidgetError) {
        DebugLog.instance.logWarnWithPrefix("[Widget]", "updateError!! ")
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            widgetTypeMap.forEach { (key, _) ->
                val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, key))
                refreshWidgetsWithError(context, appWidgetManager, ids, key, error)
            }
        } catch (e: Exception) {
            DebugLog.instance.logError("update Error : " + e.message)
        }
    }

    /**
     * Same order as the error path: bind, give the notice priority, and show the login view only
     * when no notice text exists.
     */
    private fun updateWidgetWithoutNotice(
        context: Context,
        appWidgetManager: AppWidgetManager,
        remoteViews: WidgetItemView,
        layoutView: View,
        ids: IntArray
    ) {
        remoteViews.bindWidgets(context, layoutView, ids)
        var isShowNotice = false
        remoteViews.apply {
            applyToViewId(layoutView, MinitViewIds.widgetNoticeLayout) { _ ->
                val noticeText = getNoticeText()
                if (noticeText.isNotEmpty()) {
                    isShowNotice = true
                    showNotice(layoutView, noticeText)
                }
            }
            if (!isShowNotice) {
                showLoginView(layoutView)
            }
        }
        appWidgetManager.updateAppWidget(ids, remoteViews)
    }

    /**
     * The ids argument serves only as a non-empty gate. The ids actually drawn are read again from
     * AppWidgetManager for widgetClass.
     */
    private fun updateWidgetsNotLoggedIn(
        context: Context,
        appWidgetManager: AppWidgetManager,
        ids: IntArray,
        widgetClass: Class<*>
    ) {
        if (ids.isNotEmpty()) {
            val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, widgetClass))
            inflateWidgetLayout(context, widgetTypeMap[widgetClass]?.first ?: MinitLayoutIds.widget4x2) { remoteViews, layoutView ->
                updateWidgetWithoutNotice(context, appWidgetManager, remoteViews, layoutView, widgetIds)
            }
        }
    }

    /**
     * Puts every placed instance of each widget class into the progress state. A class with no
     * placed instances is skipped.
     */
    fun updateShowProgress(context: Context) {
        DebugLog.instance.logWarnWithPrefix("[Widget]", "updateShowProgress!! ")
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            widgetTypeMap.forEach { (key, _) ->
                val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, key))
                if (ids.isNotEmpty()) {
                    // Queries the same component a second time, and the drawing uses this second
                    // result.
                    val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, key))
                    inflateWidgetLayout(context, widgetTypeMap[key]?.first ?: MinitLayoutIds.widget4x2) { remoteViews, layoutView ->
                        remoteViews.apply {
                            bindWidgets(context, layoutView, widgetIds)
                            showProgress(layoutView)
                            appWidgetManager.updateAppWidget(widgetIds, remoteViews)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            DebugLog.instance.logError("updateShowProgress : " + e.message)
        }
    }

    /**
     * Draws one widget class from cached data. With remaining data present, a notice wins;
     * otherwise the content follows displayType. Without it, update-only calls show an error or
     * login view, and other calls clear the cache and start refreshWidgets again.
     */
    fun updateWidgetUiByData(context: Context, appWidgetManager: AppWidgetManager, ids: IntArray, widgetClass: Class<*>, isUpdateOnly: Boolean = false) {
        if (ids.isNotEmpty()) {
            DebugLog.instance.logWarnWithPrefix("[Widget]", "updateUIByWidgetData!! ")
            val widgetData = PreferenceHelper.widgetData
            // Requires both cached data and its remaining-amount section. Either one missing leads
            // to the else branch below.
            if (widgetData?.widgetRemainds != null) {
                inflateWidgetLayout(context, widgetTypeMap[widgetClass]?.first ?: MinitLayoutIds.widget4x2) { remoteViews, layoutView ->
                    var isShowNotice = false
                    remoteViews.apply {
                        applyToViewId(layoutView, MinitViewIds.widgetNoticeLayout) { _ ->
                            val noticeText = getNoticeText()
                            if (noticeText.isNotEmpty()) {
                                isShowNotice = true
                                // bindWidgets runs here only when a notice is shown; the content
                                // path binds separately further down.
                                bindWidgets(context, layoutView, ids)
                                showNotice(layoutView, noticeText)
                            }
                        }
                        if (!isShowNotice) {
                            val widgetRemainsData = widgetData.widgetRemainds.widgetRemaindsData
                            if (widgetRemainsData == null) {
                                // updateWidgetWithError pushes its own update, so the return skips
                                // the updateAppWidget at the end of this block.
                                updateWidgetWithError(context, appWidgetManager, remoteViews, layoutView, ids, widgetClass, WidgetError(ErrorCode.CODE_GENERAL_ERROR))
                                return@inflateWidgetLayout
                            } else {
                                val dataRemain = widgetRemainsData.dataRemainds
                                val voiceRemain = widgetRemainsData.voiceRemainds
                                val smsRemain = widgetRemainsData.smsRemainds
                                val displayType = widgetData.displayType
                                DebugLog.instance.logDebugWithPrefix("[Widget]", "getWidgetInfo success !")
                                DebugLog.instance.logDebugWithPrefix("[Widget]", "Widget Data : $widgetData")

                                // 전체잔여량 / 통화 / 문자 셋팅
                                apply {
                                    bindWidgets(context, layoutView, ids)
                                    // Every view is hidden first, and only the views for the
                                    // current mode are made visible again, so no earlier mode's
                                    // views stay visible.
                                    hideAllViews(layoutView)
                                    setTitleVisible(layoutView, true)
                                    // 표시 타입이 없으면 콘텐츠 영역 숨김
                                    remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.widgetContentLayout, if (displayType != WidgetDisplayMode.WIDGET_DISPLAY_NONE) View.VISIBLE else View.GONE)
                                    // The side voice and SMS areas start visible. The voice and
                                    // SMS modes hide the side area that would repeat their main
                                    // display.
                                    remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.sideVoiceLayout, View.VISIBLE)
                                    remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.sideSMSLayout, View.VISIBLE)
                                    // Text for every amount is set whatever the mode, and
                                    // getDisplayMessage receives the widget class so the message
                                    // can vary with the widget size.
                                    applyToViewId(layoutView, MinitViewIds.dataLimit) { viewId ->
                                        setTextViewText(viewId, dataRemain.getDisplayMessage(widgetClass))
                                    }
                                    applyToViewId(layoutView, MinitViewIds.callLimitText) { viewId ->
                                        setTextViewText(viewId, voiceRemain.getDisplayMessage(widgetClass))
                                    }
                                    applyToViewId(layoutView, MinitViewIds.smsLimitText) { viewId ->
                                        setTextViewText(viewId, smsRemain.getDisplayMessage(widgetClass))
                                    }
                                    // The side texts are also made visible explicitly, separate
                                    // from their layouts.
                                    applyToViewId(layoutView, MinitViewIds.callLimitSideText) { viewId ->
                                        setViewVisibility(viewId, View.VISIBLE)
                                        setTextViewText(viewId, voiceRemain.getDisplayMessage(widgetClass))
                                    }
                                    applyToViewId(layoutView, MinitViewIds.smsLimitSideText) { viewId ->
                                        setViewVisibility(viewId, View.VISIBLE)
                                        setTextViewText(viewId, smsRemain.getDisplayMessage(widgetClass))
                                    }
                                    // The banner is bound only when a display mode is set,
                                    // matching the content layout, which is hidden for
                                    // WIDGET_DISPLAY_NONE.
                                    if (displayType != WidgetDisplayMode.WIDGET_DISPLAY_NONE) {
                                        bindBannerLayout(context, widgetData.widgetBanner, ids, remoteViews, layoutView) // 배너 셋팅
                                    }
                                    // Exactly one mode branch runs. Each branch turns on its own
                                    // text view and progress layout.
                                    when (displayType) {
                                        WidgetDisplayMode.WIDGET_DISPLAY_DATA -> {
                                            // 데이터
                                            remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.dataTextDisplayView, View.VISIBLE)
                                            remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.dataProgressLayout, View.VISIBLE)
                                            // The percentage pair feeds the two data bars: first
                                            // to the user's bar and second to the family bar, each
                                            // out of 100.
                                            dataRemain.getRemainedPercentageAll().apply {
                                                applyToViewId(layoutView, MinitViewIds.myDataProgress) { viewId ->
                                                    setProgressBar(viewId, 100, first, false)
                                                }
                                                applyToViewId(layoutView, MinitViewIds.familyDataProgress) { viewId ->
                                                    setProgressBar(viewId, 100, second, false)
                                                }
                                            }

                                        }

                                        WidgetDisplayMode.WIDGET_DISPLAY_VOICE -> {
                                            // 음성
                                            remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.voiceTextDisplayView, View.VISIBLE)
                                            remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.voiceProgressLayout, View.VISIBLE)
                                            // In voice mode the side voice area is hidden, so
                                            // voice appears only in the main display.
                                            remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.sideVoiceLayout, View.GONE)
                                            applyToViewId(layoutView, MinitViewIds.voiceProgressLayout) { viewId ->
                                                setProgressBar(viewId, 100, voiceRemain.getRemainedPercentageAsInt(), false)
                                            }
                                        }

                                        WidgetDisplayMode.WIDGET_DISPLAY_SMS -> {
                                            // 문자
                                            remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.smsTextDisplayView, View.VISIBLE)
                                            remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.smsProgressLayout, View.VISIBLE)
                                            // In SMS mode both side areas are hidden.
                                            remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.sideVoiceLayout, View.GONE)
                                            remoteViews.setVisibilityIfPresent(layoutView, MinitViewIds.sideSMSLayout, View.GONE)
                                            applyToViewId(layoutView, MinitViewIds.smsProgressLayout) { viewId ->
                                                setProgressBar(viewId, 100, smsRemain.getRemainedPercentageAsInt(), false)
                                            }
                                        }
                                        // 그 외 표시 타입은 BLN0004 오류 문구 표시
                                        else -> {
                                            // Every other value, WIDGET_DISPLAY_NONE included,
                                            // shows the BLN0004 message. The 1x1 type B and 2x1
                                            // classes get the shorter 1x1 text.
                                            applyToViewId(layoutView, MinitViewIds.widgetErrorMessage) { viewId ->
                                                setViewVisibility(viewId, View.VISIBLE)
                                                setTextViewText(
                                                    viewId, if (widgetClass == Widget1x1TypeB::class.java || widgetClass == Widget2x1::class.java) {
                                                        WidgetError(ErrorCode.CODE_BLN0004).errorMessageTo1x1
                                                    } else {
                                                        WidgetError(ErrorCode.CODE_BLN0004).errorMessage
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // One push covers both the notice and the content outcome for all ids.
                        appWidgetManager.updateAppWidget(ids, remoteViews)
                    }
                }
            } else {
                // Update-only calls only draw state and never request data.
                if (isUpdateOnly) {
                    if (PreferenceHelper.isTidSsoAutoLogin) {
                        // A stored error from reportWidgetError is shown when present, otherwise
                        // the generic load error.
                        val widgetError = PreferenceHelper.widgetDataError
                        refreshWidgetsWithError(
                            context = context,
                            appWidgetManager = appWidgetManager,
                            ids = ids,
                            widgetClass = widgetClass,
                            error = widgetError ?: WidgetError(ErrorCode.CODE_WIDGET_LOAD_ERROR),
                        )
                    } else {
                        AnalyticsHelper.instance.logCrash("Widget NOT Login")
                        // Without automatic login, the widgets show the login view instead of an
                        // error.
                        updateWidgetsNotLoggedIn(context, appWidgetManager, ids, widgetClass)
                    }
                } else {
                    // Trace: cached data exists but its remaining section is null. The cache is
                    // cleared, and refreshWidgets, which is called with isUpdateOnly false, now
                    // sees null data and asks AllWidgetsUpdater for an update instead of calling
                    // back here.
                    PreferenceHelper.setWidgetData(null) // WidgetData 초기화
                    refreshWidgets(context)
                }
            }

        }
    }

    /**
     * Returns the display text of the home widget notice, or an empty string when there is no
     * notice, when its id equals the stored home notice id, or when isNoticeValid rejects it.
     */
    fun getNoticeText(): String {
        var noticeText = ""
        PreferenceHelper.homeNoticeInfo?.homeNoticeInfo?.widgetNotice?.let {
            // An empty stored id lets any notice through. A non-empty stored id blocks only the
            // notice with that same id.
            if (PreferenceHelper.getHomeNoticeId().isEmpty() || it.ntcId != PreferenceHelper.getHomeNoticeId()) {
                // 유효한 공지만 표시
                if (isNoticeValid(it)) {
                    // An empty title gives the content alone, an empty content gives the title
                    // alone, and both present gives "title\ncontent". Both empty gives an empty
                    // string, so no notice is shown.
                    noticeText = if (it.ntcTitNm.length == 0) {
                        it.ntcCtt
                    } else if (it.ntcCtt.length == 0) {
                        it.ntcTitNm
                    } else {
                        "${it.ntcTitNm}\n${it.ntcCtt}"
                    }
                }
            }
        }
        return noticeText
    }

    // 4x2 위젯 인스턴스 존재 여부 판별
    fun hasWidget4x2Instances(context: Context): Boolean {
        // Returns true as soon as any 4x2 instance is placed, and false when none is.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        widget4x2Map.forEach { (widgetClass, _) ->
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, widgetClass))
            if (ids != null && ids.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    // 1x1 type B 위젯 타입 여부
    fun isWidget1x1TypeB(widgetClass: Class<*>): Boolean {
        // Compares by Class equality against the single entry of widget1x1TypeMap.
        widget1x1TypeMap.forEach { (cls, _) ->
            if (widgetClass == cls) {
                return true
            }
        }
        return false
    }

    // 위젯 인스턴스 존재 여부 판별
    fun hasWidgetInstances(context: Context): Boolean {
        // Stops at the first widget class in widgetTypeMap that has placed instances.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        widgetTypeMap.forEach { (widgetClass, _) ->
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, widgetClass))
            if (ids != null && ids.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    // 5G 위젯 타입 목록의 인스턴스 존재 여부 판별
    fun hasWidgetWith5gInstances(context: Context): Boolean {
        // Walks widgetTypesWith5g, which includes FiveGWidget, so this can return true when only
        // that class is placed.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        widgetTypesWith5g.forEach { (widgetClass, _) ->
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, widgetClass))
            if (ids != null && ids.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Returns at once when no class in widgetTypeMap has a placed instance. Otherwise it either
     * requests new data or draws every class from the cache.
     */
    fun refreshWidgets(context: Context, isUpdateOnly: Boolean = false) {
        DebugLog.instance.logWarnWithPrefix("[Widget]", "refresh")
        var isActiveWidget = false
        widgetTypeMap.forEach { (key, _) ->
            DebugLog.instance.logDebug(">>>>> ${key.simpleName} // ${AppWidgetManager.getInstance(context).getAppWidgetIds(android.content.ComponentName(context, key))}")
            if (!isActiveWidget) { // 사용중인 위젯이 있는지 확인.
                // Once one class is found active, later classes are no longer queried for this
                // flag, although the log line above still queries each one.
                isActiveWidget = AppWidgetManager.getInstance(context).getAppWidgetIds(android.content.ComponentName(context, key))?.isNotEmpty() == true
            }
        }
        if (!isActiveWidget) {
            DebugLog.instance.logErrorWithPrefix("[Widget]", ">>>>>  Widget Not Enable !!")
            return
        }
        DebugLog.instance.logWarnWithPrefix("[Widget]", "updateUIByWidgetData!! ")
        // Without cached data a non-update-only refresh asks AllWidgetsUpdater for new data and
        // paints nothing now. An update-only refresh with null data reaches the error or login
        // branch of updateWidgetUiByData.
        if (!isUpdateOnly && PreferenceHelper.widgetData == null) {
            AnalyticsHelper.instance.logCrash("PreferenceHelper.widgetData == null -  Update Start")
            // 위젯 업데이트 요청
            AllWidgetsUpdater.instance.requestUpdate(context, 1)
        } else {
            // Logs the user id together with the whole cached data before drawing.
            AnalyticsHelper.instance.logCrash("Widget [${TidLoginManager.instance.userId}] WidgetData Refresh with Data : ${PreferenceHelper.widgetData}")
            try {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                widgetTypeMap.forEach { (key, _) ->
                    val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, key))
                    updateWidgetUiByData(context, appWidgetManager, ids, key, isUpdateOnly)
                }
            } catch (e: Exception) {
                // Any exception while drawing a class ends the loop and switches every widget to
                // the general error, which is also persisted.
                reportWidgetError(context, WidgetError(ErrorCode.CODE_GENERAL_ERROR))
            }
        }
    }

    /**
     * The error is stored first, so a later update-only refresh without data can show it through
     * PreferenceHelper.widgetDataError. Then every widget class is drawn with it.
     */
    fun reportWidgetError(context: Context, error: WidgetError) {
        PreferenceHelper.setWidgetDataError(error)
        updateAllWidgetsWithError(context, error)
    }

    /**
     * Draws the login view, or an active notice instead, on every placed instance. Exceptions are
     * only logged, and they stop the remaining classes.
     */
    fun updateLoginView(context: Context) {
        DebugLog.instance.logWarnWithPrefix("[Widget]", "updateLoginView!! ")
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            widgetTypeMap.forEach { (key, _) ->
                val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, key))
                updateWidgetsNotLoggedIn(context, appWidgetManager, ids, key)
            }
        } catch (e: Exception) {
            DebugLog.instance.logError("updateLoginView : " + e.message)
        }
    }
}
