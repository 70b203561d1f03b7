/*
 * Covers the web view with an ErrorView when the main document fails to load, and removes it once
 * a later load finishes without error. hasLoadError is the shared flag: onPageStarted clears it,
 * onReceivedError sets it before adding the overlay, and onPageFinished reads it. Because of this
 * check, a finish that follows a failed load leaves the overlay in place.
 */
package com.weldano.ailayer.features.view

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.children
import com.weldano.ailayer.features.view.errorpage.ErrorPageReason
import com.weldano.ailayer.features.view.errorpage.ErrorView

class ErrorAwareWebViewClient(private val webView: ALWebView) : WebViewClient() {

    var hasLoadError = false

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Runs on every finish, failed loads included, before any overlay cleanup.
        webView.onWebViewPageFinished?.invoke()

        if (!hasLoadError) {
            // Removes every ErrorView child, including ones left by earlier failures.
            webView.children.forEach { child ->
                if (child is ErrorView) {
                    webView.removeView(child)
                }
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        "url: $url".logd()
        hasLoadError = false
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        "WEBVIEW_TRACE, errorCode=${error?.errorCode}, error=${error?.description}".logd()

        if (view == null || request == null || error == null) return
        // Failing subresources such as images or scripts never trigger the error page.
        if (!request.isForMainFrame) return
        // ERROR_UNKNOWN and a missing file show no error page.
        if (error.errorCode == WebViewClient.ERROR_UNKNOWN || error.description == "net::ERR_FILE_NOT_FOUND") return

        hasLoadError = true

        val errorView = ErrorView(webView.context)
        // Retrying goes through ErrorRetryHandler bound to this same web view.
        errorView.show(
            view = webView, errorType = ErrorPageReason.pageload,
            errorCode = null, title = null, message = null, failingUrl = null,
            retryCallback = ErrorRetryHandler(webView)
        )
    }

}
