/*
 * Turns both outcomes of a token-info lookup into WebResult.onResponse maps and never passes an
 * error argument.
 */
package com.skt.tid

import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.TidTokenInfo
import com.skt.tid.view.TokenInfoResult
import com.skt.tid.view.WebResult

internal class TokenInfoCallback(private val result: WebResult) : TokenInfoResult {
    override fun onFailure(error: ErrorResponse) {
        result.onResponse(error.toMap(ErrorResponse.Code.INVALID_TOKEN), null)
    }

    override fun onResponse(tokenInfo: TidTokenInfo) {
        // A successful lookup still gives the USER_CANCEL code map, and the token info itself is
        // not forwarded.
        result.onResponse(ErrorResponse.Code.USER_CANCEL.toMap(), null)
    }
}
