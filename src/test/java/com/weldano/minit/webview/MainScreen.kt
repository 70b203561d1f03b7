package com.weldano.minit.webview

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.weldano.minit.R
import com.weldano.minit.backend.TWorldBackend
import com.weldano.minit.device.AndroidKeyStoreStandIn
import com.weldano.minit.scene.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The main screen as a person reaches it (launcher -> IntroActivity -> MainActivity against the backend stand-in), and
 * the page's part: messages handed to the registered "tworld" object, answers read from the javascript: URL loaded.
 */
class MainScreen(landingScheme: String? = null) : AutoCloseable {
    val backend: TWorldBackend = TWorldBackend(0).start()
    val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        AndroidKeyStoreStandIn.install()
        System.setProperty("minit.backend.url", backend.url())
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        landingScheme?.let { launcher.putExtra("LANDING_SCHEME", it) }
        val intro = Robolectric.buildActivity(Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher).setup().get()
        val next = shadowOf(intro).nextStartedActivity
        assertEquals("ACTION_GOTO", next.action)
        controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        awaitUntil("the main page") { activity.binding.overlayLayout.visibility == View.GONE }
    }

    /** Hands [scheme] to the running screen the way IntroActivity does (ACTION_GOTO, LANDING_SCHEME). */
    fun land(scheme: String) {
        controller.newIntent(Intent("ACTION_GOTO").putExtra("LANDING_SCHEME", scheme))
        idle()
    }

    fun mainWebView(): WebView = webView(activity.findViewById(R.id.mainWebView))!!

    fun lastUrl(): String? = shadowOf(mainWebView()).lastLoadedUrl

    private var sent = 0
    private var randomCode = ""

    /** The page posts [command] (its own randomCode); returns the answer to its callback, or null when none came. */
    fun post(command: String, params: String = "{}", webView: WebView = mainWebView()): String? {
        val callback = "on_$command"
        randomCode = "r${++sent}"
        val bridge = shadowOf(webView).getJavascriptInterface("tworld")
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"command":"$command","randomCode":"$randomCode","callback":"$callback","params":$params}""")
        idle()
        return shadowOf(webView).lastLoadedUrl?.takeIf { it.startsWith("javascript:$callback(") }
    }

    /** The answer to the last message, sent to [callback]: the argument of javascript:<callback>(...). */
    fun reply(callback: String): JsonObject {
        val url = { lastUrl().orEmpty() }
        awaitUntil("the answer to $callback") {
            url().startsWith("javascript:$callback(") && url().contains("\"randomCode\":\"$randomCode\"")
        }
        return JsonParser.parseString(url().removePrefix("javascript:$callback(").removeSuffix(")")).asJsonObject
    }

    /** Sends [command] and returns its answer. */
    fun call(command: String, params: String = "{}"): JsonObject {
        post(command, params)
        return reply("on_$command")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            if (condition()) return
            assertTrue("timed out waiting for $what; backend saw ${backend.requests()}", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    override fun close() {
        System.clearProperty("minit.backend.url")
        backend.stop()
    }

    companion object {
        fun webView(view: View?): WebView? = when (view) {
            is WebView -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
            else -> null
        }
    }
}
