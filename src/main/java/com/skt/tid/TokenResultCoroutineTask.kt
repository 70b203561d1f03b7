package com.skt.tid

import android.content.Context
import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.view.AuthFailResult

/**
 * One resource request (requestGet/Post/Put/Delete): sends it with the stored token and delivers the answer
 * without ending the running flow. (TokenResultCoroutine.kt holds an older function version with other parameters.)
 */
internal class TokenResultCoroutine(
    private val context: Context,
    private val lib: TidAuthLib,
    private val uri: String,
    private val method: String,
    private val jsonBody: String?,
    private val requestContext: TidAuthLib.RequestContext,
    private val isTokenRequired: Boolean,
    private val serverUrl: String,
    private val callback: AuthFailResult,
) {
    suspend operator fun invoke() {
        val token = TokenStore(context).getTokenInfo()
        val result = AuthRepository().requestResource(
            context, lib._clientId, uri, token, method, jsonBody, requestContext,
            isTokenRequired = isTokenRequired, serverUrl = serverUrl
        )
        lib.sendResult(result, callback, false)
    }
}
