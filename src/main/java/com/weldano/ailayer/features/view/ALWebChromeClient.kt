package com.weldano.ailayer.features.view

import android.webkit.WebChromeClient
import android.webkit.WebView

/** 로딩 진행률을 ALWebView.onProgressChanged 로 전달합니다. */
class ALWebChromeClient(private val webView: ALWebView) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        webView.onProgressChanged?.invoke(newProgress)
    }
}
