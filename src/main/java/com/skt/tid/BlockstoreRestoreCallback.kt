/*
 * Adapts the AuthLoginResult callbacks of a Block Store lookup to two plain functions. Failures go
 * to onError, and a non-null restored token goes to onSuccess after a success log is sent. A null
 * token is treated as a NO_TOKEN error.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.exception.TidBlockstoreSuccessException
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.utils.Utils
import com.skt.tid.view.AuthLoginResult
import kotlinx.coroutines.Job

internal class BlockstoreRestoreCallback(
    private val context: Context,
    private val onError: (ErrorResponse) -> Job,
    private val onSuccess: (TokenInfo) -> Unit
) : AuthLoginResult {
    override fun onFailure(error: ErrorResponse) {
        onError(error)
    }
    /**
     * The success log is sent before the null check, so it is recorded even when tokenInfo is null
     * and onError runs instead.
     */
    override fun onResponse(tokenInfo: TokenInfo?) {
        Utils.sendErrorLog(
            context, TidBlockstoreSuccessException(), null, null, ErrorResponse.Code.TOKEN_RESTORE_SUCCESS.code.toString(), "02"
        )
        tokenInfo?.let {
            onSuccess(it)
        } ?: onError(ErrorResponse.Code.NO_TOKEN.errorResponse)
    }
}
