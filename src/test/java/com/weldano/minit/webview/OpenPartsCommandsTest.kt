package com.weldano.minit.webview

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract
import android.util.Base64
import android.webkit.WebView
import com.weldano.ailayer.AILayerSdk
import com.weldano.ailayer.features.main.ALMainActivity
import com.weldano.minit.R
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.initial.InitialSDKActivity
import com.weldano.minit.scene.initial.SimpleAuthActivity
import com.weldano.minit.scene.widget.WidgetSettingActivity
import com.weldano.mwwebview.plugin.MwPlugin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import standin.MobileWalletServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL

/** The page's commands that open other parts of the app, from the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [OpenPartsCommandsTest.PostedUrl::class])
class OpenPartsCommandsTest {
    private lateinit var screen: MainScreen

    @Before
    fun start() {
        screen = MainScreen()
    }

    @After
    fun stop() = screen.close()

    @Test
    fun openInitialSdkOpensWalletScreenAndReturnsItsSubmission() {
        val answer = screen.post("openInitialSdk", """{"transactionId":"tx-9","encryptedClientInfo":"enc-client",
            "userToken":"user-token","appUid":"uid-1","target":"doc","srvMgmtNum":"svc-7","link":"","appId":"tworld",
            "phoneNum":"01012345678"}""".replace("\n", ""))
        assertEquals(null, answer)
        val started = shadowOf(screen.activity).nextStartedActivityForResult
        val wallet = Robolectric.buildActivity(InitialSDKActivity::class.java, started.intent).setup().get()

        // The wallet page is posted to the backend; the stand-in answers it from the posted form.
        assertEquals("https://www.mobile-wallet.example/webapp-backend/web/v1/tworld/regist", PostedUrl.url)
        MobileWalletServer(InetSocketAddress("127.0.0.1", 0)).use { server ->
            val connection = URL(PostedUrl.url!!.replace("https://www.mobile-wallet.example", server.baseUrl()))
                .openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.write(PostedUrl.body!!)
            val page = connection.inputStream.readBytes().decodeToString()
            assertTrue(page, page.contains("<p id=\"transactionId\">tx-9</p>"))
        }

        // The page reports the submitted document; the screen closes and the main page gets the result.
        val webView = MainScreen.webView(wallet.findViewById(R.id.webView))!!
        val param = Base64.encodeToString("""{"deeplinkUrl":"d","submitInfo":"s","isSubmit":true}""".toByteArray(), Base64.NO_WRAP)
        (shadowOf(webView).getJavascriptInterface("SpMobileWalletPlugin") as MwPlugin)
            .postMessage("""{"funcName":"onDeeplinkDocSubmitted","callbackId":"1","param":"$param"}""")
        screen.idle()
        assertTrue(wallet.isFinishing)
        shadowOf(screen.activity).receiveResult(started.intent, shadowOf(wallet).resultCode, shadowOf(wallet).resultIntent)
        screen.idle()
        val reply = screen.lastUrl()!!
        assertTrue(reply, reply.startsWith("javascript:on_openInitialSdk(") && reply.contains("\"resultCode\":0"))
    }

    @Test
    fun openAILayerOpensTheLayerAndLoadsItsResultPage() {
        screen.post("openAILayer", """{"maxToken":"token","channel":"ch1","path":"/home","xtvid":"x1"}""")
        val layer = shadowOf(screen.activity).nextStartedActivity
        assertEquals(ALMainActivity::class.java.name, layer.component!!.className)
        assertEquals("/home", layer.getStringExtra("landingPath"))
        assertEquals("ch1", layer.getStringExtra("channelId"))

        // The layer closes with a result URL: it is loaded into the main page, once.
        AILayerSdk.notifyResultUrl("/v6/ai-result")
        screen.idle()
        assertEquals("${host.SERVER_URL}/v6/ai-result", screen.lastUrl())
    }

    @Test
    fun simpleAuthScreenReturnsThePageResult() {
        val auth = Robolectric.buildActivity(SimpleAuthActivity::class.java, Intent()).setup().get()
        val webView = MainScreen.webView(auth.findViewById(R.id.webView))!!
        assertTrue(screen.post("receiveAuthenticationResult", """{"code":-1}""", webView)!!.contains("\"resultCode\":0"))
        assertTrue(auth.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        assertEquals(-1, shadowOf(auth).resultIntent.getIntExtra("cmdResultCode", 99))
    }

    @Test
    fun sendCalendarAndAlarm5gReachTheirOwnMembers() {
        screen.post("sendCalendar", """{"title":"5G","startTimeStamp":"1700000000000","endTimeStamp":"1700003600000"}""")
        val calendar = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, calendar.action)
        assertEquals("5G", calendar.getStringExtra(CalendarContract.Events.TITLE))
        assertEquals(1700000000000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))

        val alarm = screen.post("alarm5gConversion", """{"isEnabled":"Y","startTimeStamp":"1700000000000"}""")
        assertTrue(alarm, alarm!!.contains("\"resultCode\":0"))
    }

    @Test
    fun widgetPassEsimAndFidoCommands() {
        screen.post("widgetSettings")
        assertEquals(WidgetSettingActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component!!.className)

        screen.post("startPassAuth", """{"scheme":"passauth","host":"auth","reqTxId":"r1","telcoTxId":"t1","certTxId":"c1",
            "callBackUrl":"https://app.carrier.example/cb?a=1","passAppPackageName":"com.pass.app","scCode":"S"}""".replace("\n", ""))
        val pass = shadowOf(screen.activity).nextStartedActivity
        assertEquals("com.pass.app", pass.`package`)
        assertEquals("t1", pass.data!!.getQueryParameter("telcoTxId"))
        assertEquals("https://app.carrier.example/cb?a=1", pass.data!!.getQueryParameter("callBackUrl"))

        assertTrue(screen.post("startEsimProcess")!!.contains("\"resultCode\":-1"))
        assertTrue(screen.post("fidoCheck", """{"svcMgmtNum":"1","authUrl":"u","prodAuthKey":"k","authKind":"F"}""")!!
            .contains("\"resultCode\":-1"))
        assertTrue(screen.post("initInitialSdkInfo", """{"exceptAuthInfo":true}""")!!.contains("\"resultCode\":0"))
    }

    /** Records the wallet screen's POST: the WebView of the test runtime sends nothing. */
    @Implements(WebView::class)
    class PostedUrl : ShadowWebView() {
        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            Companion.url = url
            body = postData
        }

        companion object {
            var url: String? = null
            var body: ByteArray? = null
        }
    }
}
