/*
 * Acts on each view model event by driving the WebView, updating the network flag, returning
 * script results to the page or showing alert dialogs. collectLatest cancels a still-running
 * handler when a newer event arrives.
 */
package com.weldano.ailayer.features.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun BaseJsBridge.collectEventFlowCoroutine() = viewModel.eventFlow.collectLatest { event ->
    when (event) {
        is LoadUrl -> webView.load(event.url)
        is NetworkState -> isNetworkAvailable = event.isAvailable
        is ExecuteJsResponse -> {
            // JSONObject.quote escapes the result text into one quoted JavaScript string literal,
            // so it arrives as a single argument.
            val func = "execJsResponse(${JSONObject.quote(event.result.toString())});"

            withContext(Dispatchers.Main) {
                webView.evaluateJavascript(func) { _ ->
                    when {
                        // The evaluation value is ignored; only the page's current URL decides
                        // whether to close.
                        webView.url?.contains("close=yes") == true -> return@evaluateJavascript closeWebView()
                        else -> Unit
                    }
                }
            }
        }
        is CloseEvent -> webView.load(event.data)
        is OpenNativeEvent -> when (event.status) {
            HttpStatusCode.UNAUTHORIZED.value -> internalAlerts.accessDeniedDialog()
            else -> internalAlerts.loadPageFailedDialog()
        }

        is PermissionReq ->  requestPermission(JSONObject())
    }
}
