package com.weldano.minit.webview

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.weldano.minit.R
import com.weldano.minit.scene.innerweb.InnerWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Page and navigation commands: the page's call on the main screen reaches its result. */
@RunWith(RobolectricTestRunner::class)
class WebCommandsPageTest {
    private lateinit var screen: MainScreen

    @Before
    fun start() {
        screen = MainScreen()
    }

    @After
    fun stop() = screen.close()

    @Test
    fun bottomNavigationAndSheetCommands() {
        val main = screen.activity
        screen.post("hideBottomNavigation")
        assertEquals(View.GONE, main.binding.bottomNavigation.visibility)
        assertTrue(screen.post("getBottomNavigationStatus")!!.contains("\"status\":0"))
        screen.post("showBottomNavigation")
        assertTrue(screen.post("getBottomNavigationStatus")!!.contains("\"status\":1"))

        assertNotNull(screen.post("setBottomInfo", """{"isEnglishTworld":true,"tabIndex":0}"""))
        assertTrue(main.viewModel.pageLanguage.value)

        screen.post("openMyCsLayer")
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, main.bottomSheetBehavior!!.state)
        val sheet = MainScreen.webView(main.findViewById(R.id.bottomSheetWebView))!!
        screen.post("closeMyAndOpenUrl", """{"href":"${screen.backend.url()}/v6/benefit"}""", sheet)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, main.bottomSheetBehavior!!.state)
        assertEquals("${screen.backend.url()}/v6/benefit", screen.lastUrl())
        assertTrue(shadowOf(sheet).lastLoadedUrl!!.startsWith("javascript:on_closeMyAndOpenUrl("))
    }

    @Test
    fun openUrlOfAnIntentLinkToAMissingAppOpensItsStorePage() {
        shadowOf(screen.activity.application).checkActivities(true)
        val store = android.content.ComponentName("com.android.vending", "com.android.vending.Details")
        shadowOf(screen.activity.packageManager).apply {
            addActivityIfNotPresent(store)
            addIntentFilterForActivity(store, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("market")
            })
        }
        screen.post("openUrl", """{"type":1,"href":"intent://card#Intent;scheme=wallet;package=com.example.wallet;end"}""")
        assertEquals("market://details?id=com.example.wallet", shadowOf(screen.activity).nextStartedActivity.dataString)
    }

    @Test
    fun openUrlOpensInAppBrowserWhoseButtonsAndCloseWork() {
        screen.post("openUrl", """{"type":0,"href":"https://app.carrier.example/event","title":"Event"}""")
        val opened = shadowOf(screen.activity).nextStartedActivity
        val browser = Robolectric.buildActivity(InnerWebViewActivity::class.java, opened).setup().get()
        val web = MainScreen.webView(browser.findViewById(R.id.innerWebView))!!
        assertEquals("https://app.carrier.example/event", shadowOf(web).lastLoadedUrl)

        browser.findViewById<View>(R.id.otherBrowser)!!.performClick()
        val outside = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://app.carrier.example/event", outside.dataString)

        // The in-app browser's own commands: a child window, the close of one, the close of all.
        screen.post("innerwebopenUrl", """{"type":0,"href":"https://app.carrier.example/child"}""", web)
        val child = shadowOf(browser).nextStartedActivityForResult
        assertEquals(InnerWebViewActivity.RESULT_SHARE_IMAGE, child.requestCode)
        val second = Robolectric.buildActivity(InnerWebViewActivity::class.java, child.intent).setup().get()
        screen.post("closeInApp", webView = MainScreen.webView(second.findViewById(R.id.innerWebView))!!)
        assertTrue(second.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(second).resultCode)
        shadowOf(browser).receiveResult(child.intent, shadowOf(second).resultCode, null)
        screen.idle()
        assertTrue(shadowOf(web).lastLoadedUrl!!.startsWith("javascript:onCloseInApp("))

        val third = Robolectric.buildActivity(InnerWebViewActivity::class.java, opened).setup().get()
        screen.post("allCloseinnerweb", webView = web)
        assertTrue(browser.isFinishing && third.isFinishing)
    }

    @Test
    fun historyCacheShareDownloadAndPopupCommands() {
        val main = screen.activity
        assertTrue(screen.post("canGoHistory")!!.contains("\"back\":\"N\""))
        assertNotNull(screen.post("clearWebViewCache"))
        assertTrue(shadowOf(screen.mainWebView()).wasClearCacheCalled())
        screen.post("reloadMainWebView")
        assertEquals(1, shadowOf(screen.mainWebView()).reloadInvocations)

        screen.post("share", """{"content":"T world event"}""")
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("T world event", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        val answer = screen.post("download", """{"url":"https://app.carrier.example/f.pdf","mineType":"application/pdf","userAgent":"ua","fileName":"f.pdf"}""")
        assertNotNull("download was not answered", answer)
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        assertEquals("https://app.carrier.example/f.pdf", shadowOf(downloads.getRequest((downloads.requestCount - 1).toLong())).uri.toString())

        screen.post("showNudgeMessage", """{"mainMsg":"Hello"}""")
        assertEquals(View.VISIBLE, main.binding.nudgeViewGroup.visibility)
        screen.post("showMyTooltipImage")
        assertEquals(View.VISIBLE, main.binding.toolTipView.visibility)

        screen.post("openNetworkErrorPop")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun openFileChooserUploadsOnlyAPickedFileOfAnAcceptedKind() {
        val main = screen.activity
        val picked = File(main.filesDir, "bill.jpg").apply { writeBytes(ByteArray(100) { 1 }) }
        fun pick(params: String): String? {
            screen.post("openFileChooser", params)
            val chooser = shadowOf(main).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.action)
            shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            screen.idle()
            return screen.lastUrl()
        }
        assertTrue(pick("""{"dest":"bill","acceptExt":["pdf"],"limitSize":1000}""")!!.contains("\"resultCode\":2"))
        assertTrue(pick("""{"dest":"bill","acceptExt":["jpg"],"limitSize":50}""")!!.contains("\"resultCode\":1"))
        pick("""{"dest":"bill","acceptExt":["jpg"],"limitSize":1000}""")
        screen.awaitUntil("the upload's answer") { screen.lastUrl()!!.contains("bill/bill.jpg") }
        val answer = screen.lastUrl()!!
        assertTrue(answer, answer.startsWith("javascript:on_openFileChooser(") && answer.contains("\"size\":\"100\""))
    }

    @Test
    fun aTappedTelLinkOfThePageOpensTheDialer() {
        val connectivity = screen.activity.getSystemService(android.net.ConnectivityManager::class.java)!!
        val online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val webView = screen.mainWebView()
        val tapped = object : android.webkit.WebResourceRequest {
            override fun getUrl() = Uri.parse("tel:114")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, tapped))
        val dial = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:114", dial.dataString)
    }
}
