package com.weldano.minit.webview

import android.content.Intent
import android.net.Uri
import com.google.gson.JsonObject
import com.skt.tid.model.TokenStore
import com.skt.tid.view.webview.TidAuthWebViewActivity
import com.weldano.minit.model.network.NetworkCommonInfo
import com.weldano.minit.model.network.WidgetNetworkManager
import com.weldano.minit.scene.vo.LoginResultVo
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.TidLoginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.LoopbackRoutes
import standin.SignInServer
import standin.TestTls
import java.net.HttpURLConnection
import java.net.URL
import standin.installSystemWebView
import standin.pageRequest

/**
 * The page's T ID commands (login, signUp, account, certPw, changePw, logout, session, getTwm, clearAutoLoginInfo) through
 * MainActivity, TidLoginManager and the login SDK, against the sign-in server stand-in (the app's own server, PROD)
 * and the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WebCommandsLoginTest {
    private lateinit var page: MainScreen
    private lateinit var signIn: SignInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        signIn = SignInServer(TestTls.forHosts("api.auth.example").server)
        LoopbackRoutes.install().route("api.auth.example", 443, signIn.port())
        // the backend stand-in is reached directly (uninstall gives the property back)
        System.setProperty("http.nonProxyHosts", "127.0.0.1")
        installSystemWebView(app)
        page = MainScreen()
    }

    @After
    fun tearDown() {
        page.close()
        signIn.stop()
        LoopbackRoutes.uninstall()
    }

    /** The SDK's sign-in screen, opened by the command. */
    private fun signInScreen(): Intent {
        var screen: Intent? = null
        page.awaitUntil("the sign-in screen") {
            screen = shadowOf(app).nextStartedActivity
            screen?.component?.className == TidAuthWebViewActivity::class.java.name
        }
        return screen!!
    }

    /** The sign-in page's part: it redirects to the callback URI it was given, which the SDK's web view takes. */
    private fun playPage(screen: Intent, to: String? = null) {
        val location = to ?: (URL(screen.getStringExtra("INTENT_LOAD_URL")).openConnection() as HttpURLConnection)
            .apply { instanceFollowRedirects = false }.getHeaderField("Location")
        val webView = Robolectric.buildActivity(TidAuthWebViewActivity::class.java, screen).setup().get().binding.webView
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, pageRequest(location))
    }

    private fun login(params: String = """{"type":0,"isForeigner":"N"}"""): JsonObject {
        page.post("login", params)
        playPage(signInScreen())
        return page.reply("on_login")
    }

    @Test
    fun loginStoresTheTokensAndHandsTheBackendSessionToThePage() {
        val answer = login()

        val token = TokenStore(app).getTokenInfo()!!.accessToken
        assertTrue(signIn.isAccessTokenLive(token))
        assertTrue(page.backend.requests().contains("POST /api/v2/user/login"))
        assertEquals(0, answer["resultCode"].asInt)
        val session = answer["params"].asJsonObject
        assertTrue(NetworkCommonInfo.session.startsWith("TWM="))
        assertEquals(NetworkCommonInfo.session, session["twm"].asString)
        assertEquals("tester", session["result"].asJsonObject["mbrNm"].asString)
        assertTrue(PreferenceHelper.isTidSsoAutoLogin)
        assertEquals("7000000001", TidLoginManager.subsId)
        // the page asks for the session again
        assertEquals(NetworkCommonInfo.session, page.call("getTwm")["params"].asJsonObject["twm"].asString)
    }

    @Test
    fun expiredLoginLogsInAgainFromTheStoredTokenRefreshingIt() {
        signIn.setExpiresIn(0)
        login()
        val first = TokenStore(app).getTokenInfo()!!.accessToken
        val firstSession = NetworkCommonInfo.session
        Thread.sleep(1100)

        page.post("login", """{"type":1}""")
        val answer = page.reply("on_login")
        assertEquals(0, answer["resultCode"].asInt)
        assertEquals(NetworkCommonInfo.session, answer["params"].asJsonObject["twm"].asString)
        assertNull("no sign-in screen for an auto-login", shadowOf(app).nextStartedActivity)
        val refreshed = TokenStore(app).getTokenInfo()!!.accessToken
        assertNotEquals(first, refreshed)
        assertTrue(signIn.isAccessTokenLive(refreshed))
        assertNotEquals(firstSession, NetworkCommonInfo.session)
    }

    @Test
    fun widgetAutoLoginGetsItsOwnSessionFromTheStoredToken() {
        login()
        var result: LoginResultVo? = null
        TidLoginManager.requestWidgetAutoLogin(app) { result = it }
        page.awaitUntil("the widget login") { result != null }
        assertTrue(result!!.isSuccess)
        assertTrue(WidgetNetworkManager.session.startsWith("TWM="))
        assertNotEquals(NetworkCommonInfo.session, WidgetNetworkManager.session)
        assertEquals(2, page.backend.requests().count { it == "POST /api/v2/user/login" })
    }

    @Test
    fun logoutRevokesTheTokenAndClearsTheAutoLogin() {
        login()
        val token = TokenStore(app).getTokenInfo()!!.accessToken

        assertEquals(0, page.call("logout")["resultCode"].asInt)
        assertFalse(signIn.isAccessTokenLive(token))
        assertNull(TokenStore(app).getTokenInfo())
        assertFalse(PreferenceHelper.isTidSsoAutoLogin)
        assertEquals("", NetworkCommonInfo.session)

        // an expired-login request now has nothing to log in with
        page.post("login", """{"type":1}""")
        assertEquals(400, page.reply("on_login")["resultCode"].asInt)
    }

    @Test
    fun signUpJoinsAndLogsInTheNewMember() {
        signIn.setUser("newbie", "7000000002")
        page.post("signUp", """{"isForeigner":"Y"}""")
        val screen = signInScreen()
        val join = Uri.parse(screen.getStringExtra("INTENT_LOAD_URL"))
        assertEquals("/oidc/v20/join", join.path)
        assertEquals("en", join.getQueryParameter("lang"))
        playPage(screen)

        val answer = page.reply("on_signUp")
        assertEquals("newbie", answer["params"].asJsonObject["result"].asJsonObject["mbrNm"].asString)
        assertEquals(NetworkCommonInfo.session, answer["params"].asJsonObject["twm"].asString)
        assertEquals("7000000002", TidLoginManager.subsId)
    }

    @Test
    fun accountPagesOpenWithTheTokenAndAnswerWhenTheyReturn() {
        login()
        for (command in listOf("account", "certPw", "changePw")) {
            page.post(command, """{"isForeigner":"N"}""")
            val screen = signInScreen()
            val url = Uri.parse(screen.getStringExtra("INTENT_LOAD_URL"))
            assertEquals("/web/account", url.path)
            assertEquals(TokenStore(app).getTokenInfo()!!.accessToken, screen.getStringExtra("INTENT_TOKEN"))
            playPage(screen, url.getQueryParameter("callback_url") + "?updated=Y")
            assertEquals(command, 0, page.reply("on_$command")["resultCode"].asInt)
        }
    }

    @Test
    fun sessionCommandSetsTheSessionAndLoginType() {
        page.post("session", """{"serverSession":"abc-1","expired":30,"loginType":"N"}""")
        assertEquals("TWM=abc-1", NetworkCommonInfo.session)
        assertEquals("N", TidLoginManager.loginType)
        assertEquals("TWM=abc-1", page.call("getTwm")["params"].asJsonObject["twm"].asString)
    }

    @Test
    fun clearAutoLoginInfoForgetsTheStoredLogin() {
        login()
        assertEquals(0, page.call("clearAutoLoginInfo")["resultCode"].asInt)
        assertFalse(PreferenceHelper.isTidSsoAutoLogin)
        assertEquals("", TidLoginManager.subsId)
        assertEquals("", TidLoginManager.loginType)
    }
}
