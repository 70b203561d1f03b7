/*
 * Starts a GET to the services endpoint that needs a token, using the stored access token and
 * letting WebResourceCallback handle the reply. When no token is stored, it reports NO_TOKEN
 * through the library instead.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.constants.AuthorizeConstants
import com.skt.tid.model.TokenStore
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.extension.buildCallbackUri
import com.skt.tid.view.WebResult

internal class ResourceLaunchCoroutine(
    private val context: Context,
    private val lib: TidAuthLib,
    private val result: WebResult,
    private val serviceType: String,
    private val extraParams: Map<String, String>?,
) {
    suspend operator fun invoke() {
        // This is set only inside the let block, so a null token and a null access token both
        // leave it false.
        var hasToken = false
        val token = TokenStore(context).getTokenInfo()
        token?.accessToken?.let {
            hasToken = true
            val path = "/resource"
            val redirectUri = context.buildCallbackUri(path)
            // The callback receives the access token as its requestUri.
            val callback = WebResourceCallback(lib = lib, webResult = result, context = context, requestUri = it)
            // Entries in extraParams are added after the fixed ones, so a key such as client_id in
            // extraParams replaces the library's value.
            val lastQueryMap = mapOf(
                "client_id" to lib.clientId,
                "callback_url" to redirectUri,
                "service_type" to serviceType,
                "display" to AuthorizeConstants.DISPLAY.NATIVEVIEW.type,
                "device_info" to lib.deviceInfo?.toJson().toString()
            ) + (extraParams ?: emptyMap())

            lib.launchForResource(
                context,
                callback,
                lib.appendQueryString("/oidc/v20/services", lastQueryMap),
                "GET",
                null,
                isTokenRequired = true
            )
        }

        if (!hasToken) {
            lib.sendFailResult(ErrorResponse.Code.NO_TOKEN.errorResponse, result)
        }
    }
}
