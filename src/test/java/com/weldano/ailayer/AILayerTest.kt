package com.weldano.ailayer

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ProcessLifecycleOwner
import com.weldano.ailayer.features.main.ALMainActivity
import com.weldano.ailayer.features.sub.ALSubWebActivity
import com.weldano.ailayer.features.view.ALWebBridge
import com.weldano.ailayer.features.view.ALWebView
import com.weldano.ailayer.features.view.bottomsheet.WebBottomSheetFragment
import com.weldano.ailayer.features.view.dialog.CustomDialogFragment
import com.weldano.ailayer.features.view.errorpage.ErrorView
import com.weldano.ailayer.utils.GpsDisabledDialogCoroutine
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Date
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.AiLayerServer

/** The AI layer from AILayerSdk.launchAILayer on, against the stand-in service (stubs/hosts maps its host here). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS reaches the stand-in; Conscrypt's breaks it
class AILayerTest {
    companion object {
        private lateinit var server: AiLayerServer
        private val defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory()

        @JvmStatic
        @BeforeClass
        fun startService() {
            val store = File(Files.createTempDirectory("ailayer").toFile(), "key.p12")
            val keytool = ProcessBuilder(
                File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "ai",
                "-keyalg", "RSA", "-dname", "CN=ai.portal.example", "-ext", "SAN=dns:ai.portal.example",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", store.path, "-storepass", "secret"
            ).inheritIO().start()
            assertEquals(0, keytool.waitFor())
            val keys = KeyStore.getInstance("PKCS12").apply { FileInputStream(store).use { load(it, "secret".toCharArray()) } }
            val ssl = SSLContext.getInstance("TLS")
            ssl.init(
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "secret".toCharArray()) }.keyManagers,
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }.trustManagers,
                null
            )
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.socketFactory)
            server = AiLayerServer(InetSocketAddress("127.0.0.6", 443), ssl, 100, 60_000)
        }

        @JvmStatic
        @AfterClass
        fun stopService() {
            server.close()
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls)
        }
    }

    private val dismissed = mutableListOf<AILayerResult>()
    private lateinit var host: Activity
    private lateinit var controller: ActivityController<ALMainActivity>

    @After
    fun closeLayer() {
        // onDestroy clears the SDK's launch-in-progress flag for the next launch.
        if (::controller.isInitialized && !controller.get().isDestroyed) controller.destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    private fun openLayer(path: String? = "/home"): ALMainActivity {
        AILayerSdk.initialize(ServerEnvironment.BLUE, false)
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var opened: AILayerResult? = null
        AILayerSdk.launchAILayer(host, "token", "ch1", path, null, null, { opened = it }, { dismissed += it })
        idle()
        assertEquals(0, opened!!.code)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ALMainActivity::class.java.name, intent.component!!.className)
        controller = Robolectric.buildActivity(ALMainActivity::class.java, intent).setup()
        val activity = controller.get()
        waitFor { shadowOf(activity.binding.webView).lastLoadedUrl != null || errorView(activity.binding.webView) != null }
        return activity
    }

    private fun errorView(web: ALWebView) = (0 until web.childCount).map { web.getChildAt(it) }.filterIsInstance<ErrorView>().firstOrNull()

    /** Plays the page: posts a message to the registered aiLayer object and returns the reply handed back. */
    private fun post(web: ALWebView, command: String, params: String? = null): JsonObject {
        val callback = "cb${System.nanoTime()}"
        val bridge = shadowOf(web).getJavascriptInterface("aiLayer") as ALWebBridge
        bridge.postMessage("""{"command":"$command","callback":"$callback"${params?.let { ",\"params\":$it" } ?: ""}}""")
        waitFor { shadowOf(web).lastEvaluatedJavascript?.startsWith("$callback('") == true }
        val script = shadowOf(web).lastEvaluatedJavascript
        return Json.parseToJsonElement(script.substring(callback.length + 2, script.length - 2).replace("\\'", "'").replace("\\\\", "\\")).jsonObject
    }

    private fun JsonObject.retCode() = this["retCode"]!!.jsonPrimitive.content.toInt()

    private fun JsonObject.param(name: String) = this["params"]!!.jsonObject[name]!!.jsonPrimitive.content

    @Test
    fun launchChecksServiceAndLoadsDecodedLandingPage() {
        val activity = openLayer("/home%3Fa%3D1")
        val web = activity.binding.webView
        assertEquals("https://ai.portal.example/home?a=1", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.userAgentString.endsWith(" MAX_SDK_ch1 MAX_AOS MAX_SDK_VERSION/1.7.0"))
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("onBack()", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun maintenanceShowsErrorViewWithPeriodAndCloseFinishes() {
        val format = SimpleDateFormat("yyyyMMddHHmm")
        val now = System.currentTimeMillis()
        server.setMaintenance(format.format(Date(now - 3_600_000)), format.format(Date(now + 3_600_000)))
        try {
            val activity = openLayer()
            val error = errorView(activity.binding.webView)!!
            val shown = SimpleDateFormat("yyyy. M. d HH:mm")
            assertTrue(error.binding.mainContent.text.contains("${shown.format(Date(now - 3_600_000))} ~ ${shown.format(Date(now + 3_600_000))}"))
            assertEquals(View.GONE, error.binding.secondaryButton.visibility)
            error.binding.primaryButton.performClick()
            assertTrue(activity.isFinishing)
        } finally {
            server.setMaintenance(null, null)
        }
    }

    @Test
    fun overCapacityShowsBusyErrorView() {
        server.setCapacity(0)
        try {
            val activity = openLayer()
            val error = errorView(activity.binding.webView)!!
            assertEquals(activity.getString(StringIds.error_view_title_service_check_429), error.binding.title.text.toString())
            assertEquals(null, shadowOf(activity.binding.webView).lastLoadedUrl)
        } finally {
            server.setCapacity(100)
        }
    }

    @Test
    fun unknownCommandAndMissingParameterAreRefused() {
        val web = openLayer().binding.webView
        assertEquals(1100, post(web, "noSuchCommand").retCode())
        assertEquals(1200, post(web, "load", "{}").retCode())
        assertEquals(1200, post(web, "save", """{"key":"k"}""").retCode())
    }

    @Test
    fun saveThenLoadReturnsTheStoredValue() {
        val web = openLayer().binding.webView
        assertEquals(0, post(web, "save", """{"key":"greeting","value":"hi"}""").retCode())
        val loaded = post(web, "load", """{"key":"greeting"}""")
        assertEquals("hi", loaded.param("value"))
        assertEquals("", post(web, "load", """{"key":"absent"}""").param("value"))
    }

    @Test
    fun closeAILayerHandsTheResultUrlBackOnce() {
        val activity = openLayer()
        assertEquals(0, post(activity.binding.webView, "closeAILayer", """{"url":"https://ai.portal.example/done"}""").retCode())
        waitFor { dismissed.isNotEmpty() }
        assertTrue(activity.isFinishing)
        controller.destroy()
        AILayerSdk.notifyResultUrl("late")
        idle()
        assertEquals(listOf(AILayerResult(0, url = "https://ai.portal.example/done")), dismissed)
    }

    @Test
    fun navigateToPageOpensSubPageAndRefusesEmptyUrl() {
        val activity = openLayer()
        val web = activity.binding.webView
        assertEquals(1201, post(web, "navigateToPage", """{"url":""}""").retCode())
        assertEquals(0, post(web, "navigateToPage", """{"url":"https://ai.portal.example/sub"}""").retCode())
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ALSubWebActivity::class.java.name, intent.component!!.className)
        val sub = Robolectric.buildActivity(ALSubWebActivity::class.java, intent).setup().get()
        assertEquals("https://ai.portal.example/sub", shadowOf(sub.findViewById<ALWebView>(ViewIds.webView)).lastLoadedUrl)
    }

    @Test
    fun requestApiCallsTheServiceAndRefusesUnknownMethod() {
        val web = openLayer().binding.webView
        val reply = post(web, "requestApi", """{"url":"https://ai.portal.example/api/v1/echo","method":"post","maxSession":"s1","headers":{"x":"1"},"bodyParams":{"a":1}}""")
        assertEquals(0, reply.retCode())
        assertEquals("200", reply.param("statusCode"))
        val response = reply["params"]!!.jsonObject["response"]!!.jsonObject
        assertEquals("POST", response["method"]!!.jsonPrimitive.content)
        assertEquals("s1", response["bridgeToken"]!!.jsonPrimitive.content)
        assertEquals("""{"a":1}""", response["body"].toString())
        assertEquals(1201, post(web, "requestApi", """{"url":"https://ai.portal.example/x","method":"PATCH"}""").retCode())
    }

    @Test
    fun deviceCommandsStartTheirScreens() {
        val activity = openLayer()
        val web = activity.binding.webView
        assertEquals(0, post(web, "makePhoneCall", """{"number":"0101234"}""").retCode())
        assertEquals("tel:0101234", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(0, post(web, "shareContent", """{"content":"hello"}""").retCode())
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        assertEquals(0, post(web, "navigateToSettings", """{"category":0}""").retCode())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(0, post(web, "navigateToSettings", """{"category":1}""").retCode())
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertEquals(1201, post(web, "navigateToSettings", """{"category":2}""").retCode())
        assertEquals(0, post(web, "openExternal", """{"url":"https://example.org/"}""").retCode())
        assertEquals("https://example.org/", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun getContactRepliesWhenThePickerReturns() {
        val activity = openLayer()
        val web = activity.binding.webView
        (shadowOf(web).getJavascriptInterface("aiLayer") as ALWebBridge).postMessage("""{"command":"getContact","callback":"picked"}""")
        idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("""picked('{"retCode":1500}')""", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun pageStateCommandsAnswer() {
        val activity = openLayer()
        val web = activity.binding.webView
        assertEquals("true", post(web, "checkNotificationPermission").param("isGranted"))
        assertEquals(0, post(web, "setBrightnessMode", """{"isMax":true}""").retCode())
        assertEquals(1.0f, activity.window.attributes.screenBrightness)
        assertEquals(0, post(web, "goBackPage").retCode())
        assertEquals(0, post(web, "closeBottomSheet").retCode())
    }

    @Test
    fun locationAnswersFollowPermissionAndGps() {
        val activity = openLayer()
        val web = activity.binding.webView
        val locations = shadowOf(activity.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        assertEquals(400, post(web, "checkLocationPermission", """{"withAlert":false}""").retCode())
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        assertEquals(401, post(web, "checkLocationPermission", """{"withAlert":false}""").retCode())
        (shadowOf(web).getJavascriptInterface("aiLayer") as ALWebBridge).postMessage("""{"command":"checkLocationPermission","callback":"asked","params":{"withAlert":true}}""")
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, request.requestedPermissions.map { 0 }.toIntArray())
        idle()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.startsWith("""asked('{"retCode":0"""))
        assertEquals(0, post(web, "checkLocationPermission", """{"withAlert":false}""").retCode())
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.5; longitude = 127.0 })
        val here = post(web, "currentLocation", """{"withAlert":false,"timeout":3000}""")
        assertEquals(0, here.retCode())
        assertEquals("37.5", here.param("latitude"))
    }

    @Test
    fun bottomSheetOpensOverThePageAndClosesFromItsOwnPage() {
        val activity = openLayer()
        assertEquals(0, post(activity.binding.webView, "openBottomSheet", """{"style":1,"url":"https://ai.portal.example/sheet","height":300}""").retCode())
        idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<WebBottomSheetFragment>().single()
        assertEquals("https://ai.portal.example/sheet", shadowOf(sheet.binding.webView).lastLoadedUrl)
        assertEquals(0, post(sheet.binding.webView, "closeBottomSheet").retCode())
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is WebBottomSheetFragment && it.isVisible })
        assertEquals("onContentsVisible()", shadowOf(activity.binding.webView).lastEvaluatedJavascript)
    }

    @Test
    fun dialogShownWhenTheScreenIsRecreatedIsNotRestoredEmpty() {
        GpsDisabledDialogCoroutine(openLayer()) {}.show()
        idle()
        controller.recreate()
        idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is CustomDialogFragment })
    }

    @Test
    fun returningFromBackgroundRefreshesTheTopPage() {
        val activity = openLayer()
        AppLifecycleObserver().onStop(ProcessLifecycleOwner.get())
        controller.pause().stop().restart().start().resume()
        assertEquals("onRefresh()", shadowOf(activity.binding.webView).lastEvaluatedJavascript)
    }
}
