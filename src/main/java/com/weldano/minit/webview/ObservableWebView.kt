/*
 * WebView that logs each loadUrl and forwards scroll changes to one optional callback. A later
 * setScrollCallback replaces the earlier callback.
 */
package com.weldano.minit.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.weldano.minit.utils.DebugLog

class ObservableWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {
    private var scrollCallback: ((Int, Int) -> Unit)? = null
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        DebugLog.logDebugWithPrefix("ObservableWebView", "this = [" + this + "]" + "loadUrl = [" + url + "]")
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only vertical offsets are passed, new top first and old top second.
        scrollCallback?.invoke(t, oldt)
    }

    fun setScrollCallback(block: (Int, Int) -> Unit) {
        scrollCallback = block
    }
}
