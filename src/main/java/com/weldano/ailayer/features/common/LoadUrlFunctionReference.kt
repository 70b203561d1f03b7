/*
 * Loads the URL into the WebView, doing nothing when it is null.
 */
package com.weldano.ailayer.features.common

internal fun BaseJsBridge.loadUrlFlow(url: String?) = when {
    url == null -> Unit
    else -> webView.loadUrl(url)
}
