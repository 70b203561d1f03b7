/*
 * Compares a caller's access token with the stored one and, on a match, refreshes the token and
 * answers the web result with the new access token. A mismatch answers with the NO_TOKEN error and
 * skips the refresh. When the store returns no token info, result is never called.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.model.TokenStore
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.ErrorResponse.Code
import com.skt.tid.network.response.TidTokenInfo
import com.skt.tid.view.TokenInfoResult
import com.skt.tid.view.WebResult

internal class TokenCheck(
    private val context: Context,
    private val token: String,
    private val result: WebResult,
    private val tidAuthLib: TidAuthLib
) {
    suspend operator fun invoke() {
        TokenStore(context).getTokenInfo()?.let { storeTokenInfo ->
            if (token != storeTokenInfo.accessToken)
                result.onResponse(error = Code.NO_TOKEN.errorResponse)
            else tidAuthLib.refreshToken(
                context = context,
                callback = object : TokenInfoResult {
                    override fun onFailure(error: ErrorResponse) {
                        result.onResponse(error = error)
                    }

                    override fun onResponse(tokenInfo: TidTokenInfo) {
                        // The refreshed token is passed under the access_token key with a null
                        // error.
                        result.onResponse(mapOf("access_token" to tokenInfo.accessToken), null)
                    }
                }
            )
        }
    }
}
