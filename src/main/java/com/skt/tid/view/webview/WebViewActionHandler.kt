/*
 * Routes results from the web bridge to the auth web view activity on the UI thread. onResult logs
 * each result and posts it to handleResultOnUi, which opens an external browser, steps back in web
 * history, or closes the screen with the result. Extra results go to the web view's sub web view
 * handling instead.
 */
package com.skt.tid.view.webview

import android.content.Intent
import android.net.Uri
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.view.customtab.TidLoginResultProvider
import com.skt.tid.view.vo.WebProcessResult
import com.skt.tid.view.webview.WebViewBridge.WebResultType

internal class WebViewActionHandler(private val activity: TidAuthWebViewActivity) : WebViewBridge.ResultListener {

    companion object {
        internal fun handleResultOnUi(type: WebResultType, result: String?, activity: TidAuthWebViewActivity) {
            when (type) {
                WebResultType.WEBVIEW_OPEN_BROWSER -> {
                    try {
                        // If starting the view intent throws, for example because no app handles
                        // it, the screen closes with the exception message as its result.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result)))
                    } catch (e: Exception) {
                        activity.finishWithResult(type, e.message)
                    }
                }
                WebResultType.WEBVIEW_HISTORY_BACK_NOT_DEFINED -> {
                    // With no history left, going back counts as a user cancel. The result is sent
                    // as WEBVIEW_MAIN_CLOSE with the text
                    // error=<code>&error_description=<message>.
                    if (activity.binding.webView.canGoBack()) activity.binding.webView.goBack()
                    else {
                        val resultType = WebResultType.WEBVIEW_MAIN_CLOSE
                        val errorResult = buildString {
                            append("error=").append(ErrorResponse.Code.USER_CANCEL.code)
                            append("&error_description=").append(ErrorResponse.Code.USER_CANCEL.message)
                        }
                        activity.finish()
                        // The activity is finished before the provider is asked for a listener. If
                        // the provider returns null, no result is delivered.
                        TidLoginResultProvider.getPresentWebResult(activity)?.onResult(WebProcessResult(resultType, errorResult))
                    }
                }
                else -> {
                    activity.finishWithResult(type, result)
                }
            }
        }
    }

    override fun onResult(type: WebResultType, result: String?) {
        Debug.d(">>Type : $type, result : $result")
        // handleResultOnUi starts or finishes activities and touches views, so it must run on the
        // main thread whatever thread reported the result.
        activity.runOnUiThread { handleResultOnUi(type, result, activity) }
    }

    override fun onResultWithExtra(type: WebResultType, taskType: String, value: String?) {
        activity.binding.webView.handleSubWebView(activity, taskType, value)
    }
}
