/*
 * Handles the response to a resource request for app-to-web login. An error from either callback
 * is logged and sent to the WebResult as a failure. On success, the location entry of the info map
 * is opened in the TID web view with requestUri, after the WebResult is registered as the
 * APP_TO_WEB callback.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.constants.LoginType
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.view.ResourceResult
import com.skt.tid.view.WebResult

internal class WebResourceCallback(
    private val lib: TidAuthLib,
    private val webResult: WebResult,
    private val context: Context,
    private val requestUri: String
) : ResourceResult {
    /**
     * onFailure reuses onResponse with null info, so both failure routes share the error branch.
     */
    override fun onFailure(error: ErrorResponse) = onResponse(error = error)
    override fun onResponse(info: Map<String, Any?>?, error: ErrorResponse?) {
        error?.let {
            Debug.d(buildString {
                appendLine("Error Code : ${it.errorCode}")
                append("Error Message : ${it.errorMessage}".trimMargin())
            })
            lib.sendFailResult(error, webResult)
        } ?: run {
            Debug.d("success : $info")
            // With no error and no location entry, nothing is loaded and webResult is never
            // called.
            info?.get("location")?.let { location ->
                lib.setPresentWebViewResultCallback(LoginType.APP_TO_WEB, webResult)
                lib.loadTidWebView(context, location.toString(), requestUri)
            }
        }
    }
}
