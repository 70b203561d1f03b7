package com.skt.tid.view.custom

import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.skt.tid.utils.extension.startActivityIfActivity
import com.skt.tid.view.webview.WebViewBridge

/** Told of an HTTP error status (400..599) of the page the sign-in web view loads. */
fun interface ServerErrorListener {
    fun onServerError(statusCode: Int)
}

/**
 * The window a sign-in page opens with window.open: its address goes to the browser.
 */
internal class CustomTabWebViewClient(private val parent: TidAuthWebView) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        parent.context.startActivityIfActivity(Intent(Intent.ACTION_VIEW, request.url))
        view.destroy()
        return true
    }
}

/**
 * The sub web view's own window: closing it drops the sub web view of its parent.
 */
internal class SubWebChromeClient(private val parent: TidAuthWebView) : WebChromeClient() {
    override fun onCloseWindow(window: WebView?) {
        window?.destroy()
        parent.mSubWebView = null
    }
}

/** Pages of the sub web view load in the sub web view itself. */
internal class SubWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false
}

/**
 * The sub web view's AndroidAppSSO bridge: its tasks go to the parent web view, a close closes the sub window.
 */
internal class SubWebBridgeListenerImpl(private val parent: TidAuthWebView) : WebViewBridge.ResultListener {
    override fun onResult(resultType: WebViewBridge.WebResultType, result: String?) {
        if (resultType == WebViewBridge.WebResultType.WEBVIEW_MAIN_CLOSE) {
            parent.post { parent.mSubWebView?.destroy(); parent.mSubWebView = null }
        }
    }

    override fun onResultWithExtra(resultType: WebViewBridge.WebResultType, extra: String, result: String?) {
        parent.post { parent.handleSubWebView(parent.context, extra, result) }
    }
}
