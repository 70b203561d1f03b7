package com.weldano.minit.webview

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.weldano.minit.R
import com.weldano.minit.backend.TWorldBackend
import com.weldano.minit.device.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The main page's part in the web commands tests: starts the app from its launcher (IntroActivity -> MainActivity)
 * against the backend stand-in, then sends the page's messages to the "tworld" JavaScript interface the main web view
 * registered and reads what the app loads back into it (javascript:<callback>(...)).
 */
class CommandPage {
    val backend: TWorldBackend = TWorldBackend(0).start()
    lateinit var main: Activity
        private set
    lateinit var webView: WebView
        private set

    init {
        AndroidKeyStoreStandIn.install()
        System.setProperty("minit.backend.url", backend.url())
    }

    /** Starts the app and waits for the main page. */
    fun open(): CommandPage {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val intro = Robolectric.buildActivity(activityClass(launcher.component!!.className), launcher).setup().get()
        val next = shadowOf(intro).nextStartedActivity
        assertEquals("ACTION_GOTO", next.action)
        main = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
        webView = webView(main.findViewById(R.id.mainWebView))!!
        awaitUntil("the main page") { shadowOf(webView).lastLoadedUrl?.endsWith("/v6/main") == true }
        return this
    }

    fun close() {
        System.clearProperty("minit.backend.url")
        backend.stop()
    }

    private var randomCode = ""

    /** The page's message: {command, randomCode, callback, params}; each message has its own randomCode. */
    fun post(command: String, params: String = "{}", callback: String = "on_$command") {
        randomCode = "r${++sent}"
        val bridge = shadowOf(webView).getJavascriptInterface("tworld")
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(bridge,
            """{"command":"$command","randomCode":"$randomCode","callback":"$callback","params":$params}""")
        idle()
    }

    /** The app's answer to the last message, sent to [callback]: the argument of javascript:<callback>(...). */
    fun reply(callback: String): JsonObject {
        val url = { shadowOf(webView).lastLoadedUrl ?: "" }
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

    private var sent = 0

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main thread run what other threads posted, until [condition] holds (at most 20 s). */
    fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            if (condition()) return
            assertTrue("timed out waiting for $what; backend saw ${backend.requests()}", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun activityClass(name: String): Class<out Activity> = Class.forName(name).asSubclass(Activity::class.java)

    private fun webView(view: View?): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
