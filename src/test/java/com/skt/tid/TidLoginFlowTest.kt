package com.skt.tid

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebViewClient
import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.TidAuthInfo
import com.skt.tid.network.response.TidTokenInfo
import com.skt.tid.view.AuthInfoResult
import com.skt.tid.view.AuthLogoutResult
import com.skt.tid.view.ConfirmResultCallback
import com.skt.tid.view.TidLoginConfirmActivity
import com.skt.tid.view.TokenInfoResult
import com.skt.tid.view.WebResult
import com.skt.tid.view.custom.TidAuthWebView
import com.skt.tid.view.error.TidNetworkErrorActivity
import com.skt.tid.view.error.TidNoResponseActivity
import com.skt.tid.view.webview.TidAuthWebViewActivity
import java.time.Duration
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import standin.LoopbackRoutes
import standin.SignInServer
import standin.TestTls
import standin.installSystemWebView
import standin.pageRequest

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TidLoginFlowTest {
    private lateinit var server: SignInServer
    private lateinit var app: Application

    @Before
    fun setUp() {
        val tls = TestTls.forHosts("stg-api.auth.example")
        server = SignInServer(tls.server)
        LoopbackRoutes.install().route("stg-api.auth.example", 443, server.port())
        app = RuntimeEnvironment.getApplication()
        installSystemWebView(app)
        TidAuthLib.initSDK(app, "test-client", null, null)
        TidAuthLib.getInstance(app).setServer(AuthRepository.SERVER.STG)
    }

    @After
    fun tearDown() {
        server.stop()
        LoopbackRoutes.uninstall()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; server: ${server.lastError()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Signs in as the web page would: the authorize page redirects to the callback the web view hands the SDK. */
    private fun login(): TidAuthInfo {
        var info: TidAuthInfo? = null
        var error: ErrorResponse? = null
        TidAuthLib.getInstance(app).login(null, object : AuthInfoResult {
            override fun onResponse(authInfo: TidAuthInfo) { info = authInfo }
            override fun onFailure(e: ErrorResponse) { error = e }
        })
        var page: Intent? = null
        waitFor { page = shadowOf(app).nextStartedActivity; page != null || error != null }
        assertNull(error)
        assertEquals(TidAuthWebViewActivity::class.java.name, page!!.component!!.className)

        val authorize = URL(page!!.getStringExtra("INTENT_LOAD_URL")).openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        val callback = authorize.getHeaderField("Location")
        val activity = Robolectric.buildActivity(TidAuthWebViewActivity::class.java, page).setup().get()
        val webView = activity.binding.webView
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, pageRequest(callback))
        waitFor { info != null || error != null }
        assertNull(error?.toString(), error)
        return info!!
    }

    @Test
    fun loginExchangesTheCodeWithPkceAndStoresTheTokens() {
        val info = login()

        assertTrue(server.isAccessTokenLive(info.accessToken))
        assertEquals("tester", info.sub)
        assertEquals("7000000001", info.subsId)
        assertEquals(info.accessToken, TokenStore(app).getTokenInfo()?.accessToken)
    }

    @Test
    fun autoLoginRefreshesAnExpiredTokenAndLogoutRevokesIt() {
        server.setExpiresIn(0)
        val first = login()
        Thread.sleep(1100)

        var token: TidTokenInfo? = null
        var error: ErrorResponse? = null
        TidAuthLib.getInstance(app).accessTokenInfo(object : TokenInfoResult {
            override fun onResponse(tokenInfo: TidTokenInfo) { token = tokenInfo }
            override fun onFailure(e: ErrorResponse) { error = e }
        })
        waitFor { token != null || error != null }
        assertNull(error?.toString(), error)
        assertNotEquals(first.accessToken, token!!.accessToken)
        assertTrue(server.isAccessTokenLive(token!!.accessToken))

        var loggedOut = false
        TidAuthLib.getInstance(app).logout(object : AuthLogoutResult {
            override fun onResponse(errorResponse: ErrorResponse?) { loggedOut = errorResponse == null }
        })
        waitFor { loggedOut }
        assertFalse(server.isAccessTokenLive(token!!.accessToken))
        assertNull(TokenStore(app).getTokenInfo())
    }

    @Test
    fun accountPageOpensAtTheLocationTheServerGivesWithTheToken() {
        val info = login()
        var error: ErrorResponse? = null
        TidAuthLib.getInstance(app).serviceWeb("account", null, object : WebResult {
            override fun onResponse(extraResult: Map<String, String>?, error: ErrorResponse?) { error?.let { setError(it) } }
            override fun onFailure(e: ErrorResponse) = setError(e)
            fun setError(e: ErrorResponse) { error = e }
        })
        var page: Intent? = null
        waitFor { page = shadowOf(app).nextStartedActivity; page != null || error != null }
        assertNull(error?.toString(), error)
        assertTrue(page!!.getStringExtra("INTENT_LOAD_URL")!!.startsWith("https://stg-api.auth.example/web/account?"))
        assertEquals(info.accessToken, page!!.getStringExtra("INTENT_TOKEN"))
    }

    @Test
    fun reOpenInAppLoadsTheAuthorizePageAgainInsteadOfANullUrl() {
        TidAuthLib.getInstance(app).login(null, object : AuthInfoResult {
            override fun onResponse(authInfo: TidAuthInfo) {}
        })
        var page: Intent? = null
        waitFor { page = shadowOf(app).nextStartedActivity; page != null }
        val webView = Robolectric.buildActivity(TidAuthWebViewActivity::class.java, page).setup().get().binding.webView
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, pageRequest("tidauth.${app.packageName}://oidc/reOpenInApp?step=2"))

        var again: Intent? = null
        waitFor { again = shadowOf(app).nextStartedActivity; again != null }
        val url = again!!.getStringExtra("INTENT_LOAD_URL")!!
        assertTrue(url, url.startsWith("https://stg-api.auth.example/oidc/v20/authorize?&client_id=test-client"))
        assertTrue(url, url.endsWith("&step=2"))
    }

    @Test
    @Config(shadows = [WebDebuggingRecorder::class])
    fun signInPageOfANonDebuggableAppIsNotOpenToRemoteDebugging() {
        assertEquals(0, app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        TidAuthLib.getInstance(app).login(null, object : AuthInfoResult {
            override fun onResponse(authInfo: TidAuthInfo) {}
        })
        var page: Intent? = null
        waitFor { page = shadowOf(app).nextStartedActivity; page != null }
        Robolectric.buildActivity(TidAuthWebViewActivity::class.java, page).setup()
        assertEquals(false, WebDebuggingRecorder.enabled)
    }

    @Test
    fun joinOpensTheJoinPageWithThePkceChallenge() {
        TidAuthLib.getInstance(app).join(mapOf("lang" to "en"), object : AuthInfoResult {
            override fun onResponse(authInfo: TidAuthInfo) {}
        })
        var page: Intent? = null
        waitFor { page = shadowOf(app).nextStartedActivity; page != null }
        val url = Uri.parse(page!!.getStringExtra("INTENT_LOAD_URL"))
        assertEquals("/oidc/v20/join", url.path)
        assertEquals("S256", url.getQueryParameter("code_challenge_method"))
        assertEquals("en", url.getQueryParameter("lang"))
    }

    @Test
    fun providerLinkConfirmAnswersThePollingTransaction() {
        login()
        TidAuthLib.getInstance(app).processProviderLink(
            "https://stg-api.auth.example/web2app?consumer_client_id=partner&transaction_id=tx-1", "token")
        val confirm = Robolectric.buildActivity(TidLoginConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { confirm.binding.tvConfirmMessage.text.contains("partner") }

        confirm.binding.tvConfirmButton.performClick()
        waitFor { confirm.loginCompleted }
        assertEquals(server.lastError(), "confirm", server.pollingAnswer("tx-1"))
    }

    @Test
    fun confirmAnsweredAfterTheTokenRequestFailedShowsNothingInsteadOfCrashing() {
        TidAuthLib.getInstance(app).processProviderLink(
            "https://stg-api.auth.example/web2app?consumer_client_id=partner&transaction_id=tx-1", "token")
        val confirm = Robolectric.buildActivity(TidLoginConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null } // token/clients refused: no channel data
        // the polling confirm answers (as it does once the user has signed in)
        ConfirmResultCallback(true, confirm).onResponse(mapOf("transaction_id" to "tx-1"), null)
        assertFalse(confirm.loginCompleted)
    }

    @Test
    fun logTaskWithoutAResultIsIgnored() {
        val page = Intent(app, TidAuthWebViewActivity::class.java).putExtra("INTENT_LOAD_URL", "https://stg-api.auth.example/web/account")
        val webView = Robolectric.buildActivity(TidAuthWebViewActivity::class.java, page).setup().get().binding.webView
        webView.handleSubWebView(app, TidAuthWebView.OPEN_TASK_CLICK_LOG, null)
    }

    @Test
    fun providerLinkRefusedByTheServerHidesTheSpinnerAndShowsTheError() {
        // not signed in: token/clients goes without a token, the server refuses it and the retry has none either
        TidAuthLib.getInstance(app).processProviderLink(
            "https://stg-api.auth.example/web2app?consumer_client_id=partner&transaction_id=tx-1", "token")
        val confirm = Robolectric.buildActivity(TidLoginConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(View.GONE, confirm.binding.progressLoading.visibility)
        assertEquals("no token (1007)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun silentServerShowsTheNetworkErrorScreenAndFailedPageTheNoResponseScreen() {
        TidAuthLib.getInstance(app).setRequestTimeout(3f)
        TidAuthLib.getInstance(app).login(null, object : AuthInfoResult {
            override fun onResponse(authInfo: TidAuthInfo) {}
        })
        var page: Intent? = null
        waitFor { page = shadowOf(app).nextStartedActivity; page != null }
        val controller = Robolectric.buildActivity(TidAuthWebViewActivity::class.java, page).setup()
        val webView = controller.get().binding.webView
        val url = page!!.getStringExtra("INTENT_LOAD_URL")!!
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, pageRequest(url))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val networkError = shadowOf(controller.get()).nextStartedActivity
        assertEquals(TidNetworkErrorActivity::class.java.name, networkError.component!!.className)

        controller.pause().resume()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        shadowOf(webView).webViewClient.onReceivedError(webView, pageRequest(url), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription() = "connection refused"
        })
        val noResponse = shadowOf(controller.get()).nextStartedActivity
        assertEquals(TidNoResponseActivity::class.java.name, noResponse.component!!.className)
        val screen = Robolectric.buildActivity(TidNoResponseActivity::class.java, noResponse).setup().get()
        assertEquals(app.getString(R.string.error_no_response_title), screen.binding.tvErrorTitle.text.toString())
    }
}
