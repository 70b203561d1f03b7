package com.weldano.minit.scene.widget

import android.app.Activity
import android.app.AlarmManager
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.skt.tid.view.webview.TidAuthWebViewActivity
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.MinitViewIds
import com.weldano.minit.backend.TWorldBackend
import com.weldano.minit.device.AndroidKeyStoreStandIn
import com.weldano.minit.scene.widget.service.WidgetUpdateService
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.TidLoginManager
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.LoopbackRoutes
import standin.SignInServer
import standin.TestTls
import standin.installSystemWebView
import standin.pageRequest

/**
 * The current app's home-screen widgets as a user gets them: signed in to the app (T ID sign-in stand-in), widgets
 * placed on the home screen, broadcasts to WidgetReceiver; WidgetUpdateService fetches from the backend stand-in
 * and the widgets' RemoteViews show its answers. The test plays the system's part: it binds and starts the service
 * the app asks for and taps the views the host shows.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private lateinit var backend: TWorldBackend
    private lateinit var signIn: SignInServer
    private val app = RuntimeEnvironment.getApplication()
    private val widgets: ShadowAppWidgetManager get() = shadowOf(AppWidgetManager.getInstance(app))
    private var service: WidgetUpdateService? = null

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        backend = TWorldBackend(0).start()
        System.setProperty("minit.backend.url", backend.url())
        signIn = SignInServer(TestTls.forHosts("api.auth.example").server)
        LoopbackRoutes.install().route("api.auth.example", 443, signIn.port())
        // the backend stand-in is reached directly (uninstall gives the property back)
        System.setProperty("http.nonProxyHosts", "127.0.0.1")
        installSystemWebView(app)
        // the device is online over Wi-Fi
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        // a new process: PreferenceHelper and WidgetDataRepository keep the first test's state in this JVM
        PreferenceHelper.getPreferences().edit().clear().commit()
        WidgetDataRepository.lastWidgetState = ""
        bindableService()
    }

    @After
    fun tearDown() {
        System.clearProperty("minit.backend.url")
        backend.stop()
        signIn.stop()
        LoopbackRoutes.uninstall()
    }

    @Test
    fun placedWidgetsAndUpdateBroadcastShowTheBackendsRemainsBannerAnd5gState() {
        logIn()
        val large = widgets.createWidget(Widget4x2::class.java, MinitLayoutIds.widget4x2)
        val small = widgets.createWidget(Widget1x1TypeB::class.java, MinitLayoutIds.widget1x1_type_b)
        val fiveG = widgets.createWidget(FiveGWidget::class.java, MinitLayoutIds.widget1x1_5g)

        broadcast("com.skp.widget.ACTION_WIDGET_REFRESH_ALL")
        // drawn from the answers' threads: waits for the whole picture
        awaitUntil("the remains and banner") {
            text(large, MinitViewIds.dataLimit) == "3.5GB" && shown(large, MinitViewIds.widgetContentLayout) &&
                text(large, MinitViewIds.callLimitSideText) == "120min" && text(large, MinitViewIds.smsLimitSideText) == "Unlimited" &&
                shown(large, MinitViewIds.bannerLayout) &&
                // the 1x1 type B shows the short value
                text(small, MinitViewIds.dataLimit) == "3.5G"
        }
        // the 5G coupon: the amount came on the second ask (125 = 2 h 5 min)
        awaitUntil("the 5G state") { text(fiveG, MinitViewIds.widgetUsedTime) == "02:05" && shown(fiveG, MinitViewIds.widgetUsedLayout) }
        val requests = backend.requests()
        assertTrue(requests.toString(), requests.any { it.endsWith("/api/banner/admin") })
        assertEquals(requests.toString(), 2, requests.count { it.endsWith("/5g-convertible-data") })
    }

    @Test
    fun signedOutWidgetsAskToLogInAndTheLoginButtonOpensTheApp() {
        val id = widgets.createWidget(Widget2x1::class.java, MinitLayoutIds.widget2x1)
        broadcast("com.skp.widget.ACTION_WIDGET_REFRESH_ALL")
        awaitUntil("the login prompt") { shown(id, MinitViewIds.widgetLoginLayout) && !shown(id, MinitViewIds.widgetContentLayout) }
        assertTrue(backend.requests().none { it.endsWith("/api/widget/remains") })

        tap(id, MinitViewIds.tidLogin)
        assertEquals("mtworldapp2://view/moveMainHome?tidLogin=Y", nextActivity().dataString)
    }

    @Test
    fun fiveGButtonOpensThe5gSettingPage() {
        logIn()
        val fiveG = widgets.createWidget(FiveGWidget::class.java, MinitLayoutIds.widget1x1_5g)
        broadcast("com.skp.widget.ACTION_WIDGET_MANUAL_REFRESH_5G")
        awaitUntil("the 5G state") { text(fiveG, MinitViewIds.widgetUsedTime) == "02:05" && shown(fiveG, MinitViewIds.widgetUsedLayout) }

        tap(fiveG, MinitViewIds.widgetUsedBtn)
        val page = nextActivity()
        assertEquals("ACTION_LOAD_PAGE", page.action)
        assertTrue(page.getStringExtra("KEY_LOAD_WEB_URL")!!, Uri.decode(page.getStringExtra("KEY_LOAD_WEB_URL")).contains("/myt-data/5g-setting"))
    }

    @Test
    fun the5gAmountIsAskedAgainOnlyUntilItComes() {
        logIn()
        val fiveG = widgets.createWidget(FiveGWidget::class.java, MinitLayoutIds.widget1x1_5g)
        broadcast("com.skp.widget.ACTION_WIDGET_MANUAL_REFRESH_5G")
        awaitUntil("the 5G state") { text(fiveG, MinitViewIds.widgetUsedTime) == "02:05" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, backend.requests().count { it.endsWith("/5g-convertible-data") })
    }

    @Test
    fun tapsReachTheirResults() {
        logIn()
        val id = widgets.createWidget(Widget4x2::class.java, MinitLayoutIds.widget4x2)
        broadcast("com.skp.widget.ACTION_WIDGET_REFRESH_ALL")
        awaitUntil("the remains and banner") { text(id, MinitViewIds.dataLimit) == "3.5GB" && shown(id, MinitViewIds.bannerLayout) }

        // the T logo opens the main home through InterlinkActivity
        tap(id, MinitViewIds.tLogo)
        val main = nextActivity()
        assertEquals("InterlinkActivity", main.component!!.shortClassName.substringAfterLast('.'))
        assertEquals("mtworldapp2://view/moveMainHome?tidLogin=N", main.dataString)

        // the banner opens its link page
        tap(id, MinitViewIds.bannerLayout)
        val banner = nextActivity()
        assertEquals("ACTION_WIDGET_BANNER", banner.action)
        assertEquals("/v6/event/M000097", banner.getStringExtra("KEY_LOAD_WEB_URL"))

        // the settings button opens the theme screen for this widget
        tap(id, MinitViewIds.widgetSetting)
        val settings = nextActivity()
        assertEquals(WidgetConfigureActivity::class.java.name, settings.component!!.className)
        assertEquals(id, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))

        // a tap on the content fetches again
        val before = backend.requests().count { it.endsWith("/api/widget/remains") }
        tap(id, MinitViewIds.widgetContentLayout)
        awaitUntil("a new fetch") { backend.requests().count { it.endsWith("/api/widget/remains") } > before }
    }

    @Test
    fun widgetNoticeIsShownUntilConfirmed() {
        backend.widgetNotice("N-1", "Inspection", "Tonight 2-4")
        logIn()
        val id = widgets.createWidget(Widget3x1::class.java, MinitLayoutIds.widget3x1)
        broadcast("com.skp.widget.ACTION_WIDGET_REFRESH_ALL")
        awaitUntil("the notice") { text(id, MinitViewIds.widgetNoticeMessage) == "Inspection\nTonight 2-4" && shown(id, MinitViewIds.widgetNoticeLayout) }

        tap(id, MinitViewIds.widgetNoticeLayout)
        awaitUntil("the remains instead") {
            shown(id, MinitViewIds.widgetContentLayout) && text(id, MinitViewIds.dataLimit) == "3.5GB" && !shown(id, MinitViewIds.widgetNoticeLayout)
        }
    }

    @Test
    @Config(shadows = [PlatformWallpaperManager::class])
    fun themeChosenOnTheConfigureScreenRedrawsTheWidgets() {
        logIn()
        val id = widgets.createWidget(Widget3x1::class.java, MinitLayoutIds.widget3x1)
        // the host's provider info, as the manifest's appwidget_info_app_widget3x1 gives it
        val info = AppWidgetManager.getInstance(app).getAppWidgetInfo(id)
            ?: AppWidgetProviderInfo().also { it.provider = ComponentName(app, Widget3x1::class.java); widgets.putWidgetInfo(id, it) }
        info.initialLayout = MinitLayoutIds.widget3x1
        broadcast("com.skp.widget.ACTION_WIDGET_REFRESH_ALL")
        awaitUntil("the remains") { text(id, MinitViewIds.dataLimit) == "3.5GB" }
        assertEquals(Color.WHITE, view(id, MinitViewIds.dataLimit).currentTextColor)

        tap(id, MinitViewIds.widgetSetting)
        val configure = Robolectric.buildActivity(WidgetConfigureActivity::class.java, nextActivity()).setup().get()
        configure.requireViewById<View>(MinitViewIds.skinWhite).performClick()
        configure.requireViewById<View>(MinitViewIds.confirm).performClick()
        assertTrue(configure.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        assertTrue(PreferenceHelper.getWidgetTheme("WIDGET_TYPE_3x1").contains("\"skinType\":1"))
        assertEquals(Color.BLACK, view(id, MinitViewIds.dataLimit).currentTextColor)
    }

    @Test
    fun lineChosenInWidgetSettingsIsTheOneTheWidgetsShow() {
        logIn()
        val id = widgets.createWidget(Widget3x1::class.java, MinitLayoutIds.widget3x1)
        broadcast("com.skp.widget.ACTION_WIDGET_REFRESH_ALL")
        awaitUntil("the first line") { text(id, MinitViewIds.dataLimit) == "3.5GB" }

        val settings = Robolectric.buildActivity(WidgetSettingActivity::class.java).setup().get()
        val lineRow = settings.requireViewById<View>(MinitViewIds.selectedPhoneLine)
        awaitUntil("the lines") { lineRow.visibility == View.VISIBLE }
        lineRow.performClick()
        val list = settings.requireViewById<android.widget.ListView>(MinitViewIds.listView)
        val second = list.adapter.getView(1, null, list)
        second.requireViewById<View>(MinitViewIds.infoLayout).performClick()
        bindableService()
        shadowOf(Looper.getMainLooper()).idle()

        // the second line has no data offer: its voice remains are shown
        awaitUntil("the second line") { shown(id, MinitViewIds.voiceTextDisplayView) && text(id, MinitViewIds.callLimitText) == "45min" }
    }

    @Test
    fun removingTheLast4x2WidgetKeepsTheThemeOfThePlaced3x1() {
        widgets.createWidget(Widget3x1::class.java, MinitLayoutIds.widget3x1)
        PreferenceHelper.setWidgetTheme("WIDGET_TYPE_3x1", "{\"skinType\":1}")
        PreferenceHelper.setWidgetTheme("WIDGET_TYPE_4x2", "{\"skinType\":1}")
        // the system tells the 4x2 provider that its last widget is gone
        Widget4x2().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        assertTrue(PreferenceHelper.getWidgetTheme("WIDGET_TYPE_3x1").contains("\"skinType\":1"))
        assertTrue(!PreferenceHelper.getWidgetTheme("WIDGET_TYPE_4x2").contains("\"skinType\":1"))
    }

    @Test
    fun widgetSettingsPickersKeepTheirEntriesWhenTheScreenIsRecreated() {
        val screen = Robolectric.buildActivity(WidgetSettingActivity::class.java).setup()
        // the line's balances as the view model gives them: one general data item, one voice, one SMS
        fun entity(id: String, basic: Boolean) = com.weldano.minit.scene.vo.EntityInfo().also { it.skipId = id; it.displayName = id; it.isBasic = basic }
        androidx.lifecycle.ViewModelProvider(screen.get()).get(WidgetViewModel::class.java).balancesLiveData.value =
            hashMapOf("data" to arrayListOf(entity("D1", true)), "voice" to arrayListOf(entity("V1", false)), "sms" to arrayListOf(entity("S1", false)))
        fun pickers(): List<Int> = listOf(MinitViewIds.widgetDataSelected, MinitViewIds.widgetVoiceSelected, MinitViewIds.widgetSmsSelected).map {
            screen.get().requireViewById<View>(it).performClick()
            screen.get().requireViewById<android.widget.ListView>(MinitViewIds.listView).adapter.count
        }
        // combined + D1 + unset, V1 + unset, S1 + unset
        assertEquals(listOf(3, 2, 2), pickers())
        // a rotation: the new screen gets the same balances from the kept view model
        screen.recreate()
        assertEquals(listOf(3, 2, 2), pickers())
    }

    @Test
    fun autoUpdateIsSetForTheChosenIntervalAndStoppedForManual() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        PreferenceHelper.setWidgetUpdateTime(12 * 60 * 60 * 1000L)
        val sent = System.currentTimeMillis()
        broadcast("com.skp.widget.TWORLD_WIDGET_AUTO_UPDATE_ALL")
        val next = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == "com.skp.widget.TWORLD_WIDGET_AUTO_UPDATE_ALL" }
        assertTrue(next.triggerAtTime >= sent + 12 * 60 * 60 * 1000L)
        assertTrue(next.triggerAtTime <= System.currentTimeMillis() + 12 * 60 * 60 * 1000L)

        PreferenceHelper.setWidgetUpdateTime(0)
        broadcast("com.skp.widget.TWORLD_WIDGET_AUTO_UPDATE_ALL")
        assertNull(alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == "com.skp.widget.TWORLD_WIDGET_AUTO_UPDATE_ALL" })
    }

    /** Signs in to the app as a user does: T ID's page, then the app's own web login. */
    private fun logIn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var done = false
        TidLoginManager.requestIdLogin(activity, false) { done = it.isSuccess }
        var page: Intent? = null
        awaitUntil("the sign-in page") { page = shadowOf(app).nextStartedActivity; page != null }
        val authorize = URL(page!!.getStringExtra("INTENT_LOAD_URL")).openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        val callback = authorize.getHeaderField("Location")
        val web = Robolectric.buildActivity(TidAuthWebViewActivity::class.java, page).setup().get()
        shadowOf(web.binding.webView).webViewClient.shouldOverrideUrlLoading(web.binding.webView, pageRequest(callback))
        awaitUntil("the login") { done }
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** The system's part of binding AllWidgetsUpdater to the service: a new service each time one has stopped. */
    private fun bindableService() {
        val created = Robolectric.buildService(WidgetUpdateService::class.java).create().get()
        service = created
        val binder = created.onBind(Intent(app, WidgetUpdateService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WidgetUpdateService::class.java), binder)
    }

    private fun broadcast(action: String) {
        app.sendBroadcast(Intent(app, WidgetReceiver::class.java).setAction(action))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits while playing the system: main-thread work, the service's start, and time for delayed work. */
    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; backend got ${backend.requests()}; lines: ${PreferenceHelper.tidBelongingLineForWidget}; data: ${com.google.gson.Gson().toJson(PreferenceHelper.widgetData?.widgetRemainds)}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val started = shadowOf(app).nextStartedService
            if (started?.component?.className == WidgetUpdateService::class.java.name) {
                val running = service!!
                running.onStartCommand(started, 0, 1)
            }
            val current = service
            if (current != null && shadowOf(current).isStoppedBySelf) bindableService()
            Thread.sleep(10)
        }
    }

    private fun view(id: Int, viewId: Int): TextView = widgets.getViewFor(id).requireViewById(viewId)

    private fun text(id: Int, viewId: Int): String? = widgets.getViewFor(id)?.findViewById<TextView>(viewId)?.text?.toString()

    /** Shown on the home screen: the view and every parent up to the widget's root visible. */
    private fun shown(id: Int, viewId: Int): Boolean {
        val root = widgets.getViewFor(id) ?: return false
        var v: View? = root.findViewById<View>(viewId) ?: return false
        while (v != null && v !== root) {
            if (v.visibility != View.VISIBLE) return false
            v = v.parent as? View
        }
        return true
    }

    private fun tap(id: Int, viewId: Int) {
        val target = widgets.getViewFor(id).findViewById<View>(viewId)!!
        assertNotNull(target)
        assertTrue("no tap on $viewId", target.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nextActivity(): Intent {
        var next: Intent? = null
        awaitUntil("an activity") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * Robolectric 4.18's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription (API 36), which
     * the SDK 35 jar lacks; this empty one leaves the platform's code in place.
     */
    @Implements(WallpaperManager::class)
    class PlatformWallpaperManager
}
