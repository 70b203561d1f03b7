/*
 * Hosts the web page with JavaScript, DOM storage and geolocation enabled, and with a fixed text
 * zoom. Call initBridge to add the channel tag to the user agent and to expose a bridge to the
 * page as aiLayer. The bridge gets javaScriptCall so it can run script back in the page. The
 * notify methods call fixed global page functions in the same way.
 */
package com.weldano.ailayer.features.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import com.weldano.ailayer.features.common.CommonViewModel

class ALWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    var onWebViewPageFinished: (() -> Unit)? = null
    var onProgressChanged: ((Int) -> Unit)? = null
    var webViewType = WebViewType.typeNone
    var latestLoadUrl: String? = null

    init {
        // Both clients get this view as their argument, and both are set during construction,
        // before any URL can be loaded.
        this.webViewClient = ErrorAwareWebViewClient(this)
        this.webChromeClient = ALWebChromeClient(this)
        setupWebSettings(this.settings)
    }

    private fun setupUserAgent(channelId: String) {
        val defaultUa: String = this.settings.userAgentString
        // The default string is kept and tags are added after it, so channel A1 gives "<default>
        // MAX_SDK_A1 MAX_AOS MAX_SDK_VERSION/1.7.0".
        val newUserAgentString = "$defaultUa MAX_SDK_$channelId MAX_AOS MAX_SDK_VERSION/1.7.0"
        this.settings.userAgentString = newUserAgentString
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebSettings(webSettings: WebSettings) {
        webSettings.javaScriptEnabled = true

        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        // Fixed at 100 percent, so the system font-size setting does not scale page text.
        webSettings.textZoom = 100
    }

    internal fun notifyBack() {
        evaluateJavascript("onBack()", null)
    }


    /**
     * Objects added with addJavascriptInterface only become visible to a page loaded after this
     * call, so it must come before loadUrl.
     */
    internal fun initBridge(webViewModelHandler: CommonViewModel, channelId: String) {
        setupUserAgent(channelId)
        addJavascriptInterface(
            ALWebBridge(webViewModelHandler, ::javaScriptCall),
            "aiLayer"
        )
    }

    internal fun notifyContentsVisible() {
        evaluateJavascript("onContentsVisible()", null)
    }

    internal fun notifyRefresh() {
        evaluateJavascript("onRefresh()", null)
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        L.d { "loadUrl: $url" }

        // Set after the load is requested, so it holds the last requested URL whether or not the
        // page loads; nothing here clears it.
        latestLoadUrl = url
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        super.loadUrl(url, additionalHttpHeaders)
        L.d { "loadUrl: $url" }

        latestLoadUrl = url
    }

    /**
     * Handed to the bridge as its callback, and any script result is dropped because the result
     * callback is null.
     */
    private fun javaScriptCall(script: String) {
        L.d { "javaScriptCall: $script" }
        evaluateJavascript(script, null)
    }
}
