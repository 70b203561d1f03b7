package com.weldano.minit.scene.main

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.weldano.minit.R
import com.weldano.minit.backend.TWorldBackend
import com.weldano.minit.device.AndroidKeyStoreStandIn
import com.weldano.minit.utils.SessionStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start as a user gets it: the launcher intent runs IntroActivity, which hands ACTION_GOTO to MainActivity;
 * MainActivity asks the stand-in backend (flow control, old-app mode, notices, app version, session) and shows the
 * main page, or the app's own answer to a failing backend. The screens are reached through the manifest, by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityStartTest {
    private lateinit var backend: TWorldBackend

    @Before
    fun startBackend() {
        AndroidKeyStoreStandIn.install()
        backend = TWorldBackend(0).start()
        System.setProperty("minit.backend.url", backend.url())
    }

    @After
    fun stopBackend() {
        System.clearProperty("minit.backend.url")
        backend.stop()
    }

    @Test
    fun launcherStartShowsMainPageFromBackend() {
        val main = launch()
        awaitUntil("the main page") { lastLoadedUrl(main, R.id.mainWebView)?.endsWith("/v6/main") == true }
        awaitUntil("the session check") { backend.requests().any { it.endsWith("/native/v1/common/sessions") } }
        val requests = backend.requests()
        for (api in listOf("/xtractor/userScript/AppLogRequest", "/api/v6/flow-control", "/api/renewal/open",
                "/api/app-notice", "/native/v1/common/sessions")) {
            assertTrue("$api not asked: $requests", requests.any { it.endsWith(api) })
        }
        assertTrue(requests.any { it.endsWith("/api/app-version") || it.endsWith("/api/v6/common/app-version") })
        awaitUntil("the overlay to go") { main.findViewById<View>(R.id.overlayLayout)!!.visibility == View.GONE }
        leaveScreen(main, File("target/start"))
    }

    @Test
    fun startKeepsTheLoginOfTheRunningApp() {
        SessionStore.isLoggedIn = true
        val main = launch()
        awaitUntil("the overlay to go") { main.findViewById<View>(R.id.overlayLayout)!!.visibility == View.GONE }
        assertTrue(SessionStore.isLoggedIn)
    }

    @Test
    fun landingSchemeOfTheStartIsOpenedAfterTheMainPage() {
        val main = launch("mtworldapp2://view/loadWebPage?url=%2Fmy")
        awaitUntil("the landing page") { lastLoadedUrl(main, R.id.mainWebView)?.endsWith("/my") == true }
    }

    @Test
    fun systemInspectionShowsInspectionDialogInsteadOfMainPage() {
        val now = System.currentTimeMillis()
        backend.inspection(now - 3_600_000, now + 3_600_000)
        val main = launch()
        awaitUntil("the inspection dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val texts = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue("dialog shows $texts", texts.any { it.contains("The service is being inspected.") })
        assertEquals(null, lastLoadedUrl(main, R.id.mainWebView))
    }

    @Test
    fun refreshAfterTheStartCheckFailedRunsTheWholeCheckAndShowsTheMainPage() {
        val port = java.net.URI(backend.url()).port
        backend.stop()
        val main = launch()
        awaitUntil("the network error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        backend = TWorldBackend(port).start()
        clickText(dialog.window!!.decorView, main.getString(R.string.str_refresh))
        awaitUntil("the main page") { lastLoadedUrl(main, R.id.mainWebView)?.endsWith("/v6/main") == true }
        assertTrue(backend.requests().any { it.endsWith("/api/app-version") || it.endsWith("/api/v6/common/app-version") })
    }

    @Test
    fun flowControlBlockShowsBlockPageWithoutNavigation() {
        backend.blockVersionsBelow("99.0")
        val main = launch()
        awaitUntil("the block page") { lastLoadedUrl(main, R.id.mainWebView)?.contains("/common/block?version=6.1.1") == true }
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottomNavigation)!!.visibility)
    }

    @Test
    fun pageCommandThroughBridgeIsAnsweredToItsCallback() {
        val main = launch()
        awaitUntil("the main page") { lastLoadedUrl(main, R.id.mainWebView)?.endsWith("/v6/main") == true }
        val webView = webView(main.findViewById(R.id.mainWebView))!!
        // The page's part: a WebView here runs no JavaScript, so the message goes straight to the "tworld" object.
        val bridge = shadowOf(webView).getJavascriptInterface("tworld")
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"command":"getDevice","randomCode":"r1","callback":"onDevice","params":{}}""")
        awaitUntil("the answer") { shadowOf(webView).lastLoadedUrl?.startsWith("javascript:onDevice(") == true }
        val answer = shadowOf(webView).lastLoadedUrl!!
        assertTrue(answer, answer.contains("\"osType\":\"aos\"") && answer.contains("\"appVersion\":\"6.1.1\"") &&
            answer.contains("r1"))
    }

    /** Starts the launcher activity from the manifest and follows it to the screen it opens. */
    private fun launch(landingScheme: String? = null): Activity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        landingScheme?.let { launcher.putExtra("LANDING_SCHEME", it) }
        val intro = Robolectric.buildActivity(activityClass(launcher.component!!.className), launcher).setup().get()
        val next = shadowOf(intro).nextStartedActivity
        assertEquals("ACTION_GOTO", next.action)
        assertTrue(next.hasExtra("LANDING_SCHEME"))
        return Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
    }

    private fun activityClass(name: String): Class<out Activity> {
        return Class.forName(name).asSubclass(Activity::class.java)
    }

    /** Lets the main thread run what the backend's answers posted, until [condition] holds (at most 20 s). */
    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out waiting for $what; backend saw ${backend.requests()}", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    private fun lastLoadedUrl(activity: Activity, id: Int): String? =
        webView(activity.findViewById(id))?.let { shadowOf(it).lastLoadedUrl }

    private fun webView(view: View?): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    /** Leaves the screen as a person sees it: [dir]/screen.png, drawn from the decor view, and [dir]/views.txt. */
    private fun leaveScreen(activity: Activity, dir: File) {
        dir.mkdirs()
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File(dir, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "views.txt").writeText(viewTree(decor, ""))
    }

    /** One line a view: class, id entry name, visibility, a TextView's text, a WebView's last loaded URL. */
    private fun viewTree(view: View, indent: String): String {
        val id = if (view.id == View.NO_ID) "-"
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("0x" + Integer.toHexString(view.id))
        val visibility = when (view.visibility) { View.VISIBLE -> "VISIBLE"; View.INVISIBLE -> "INVISIBLE"; else -> "GONE" }
        val extra = when (view) {
            is TextView -> " text=\"${view.text}\""
            is WebView -> " url=${shadowOf(view).lastLoadedUrl}"
            else -> ""
        }
        val line = "$indent${view.javaClass.name} id=$id $visibility$extra\n"
        return if (view is ViewGroup) line + (0 until view.childCount).joinToString("") { viewTree(view.getChildAt(it), "$indent  ") }
        else line
    }

    private fun clickText(view: View, text: String) {
        val button = views(view).filterIsInstance<TextView>().first { it.text.toString() == text }
        assertTrue(button.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View): List<String> = views(view).filterIsInstance<TextView>().map { it.text.toString() }
}
