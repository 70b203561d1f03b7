/*
 * Runs an auth request and, when the first response reports an invalid access token, runs it once
 * more with a forced refresh before handing that second result to tidAuthLib.sendResult. Otherwise
 * the first result is sent, with isBlockstoreSuccess set to the restore flag.
 */
package com.skt.tid

import com.skt.tid.exception.TidBlockstoreApiException
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.isInvalidAccessToken
import com.skt.tid.utils.Utils
import com.skt.tid.utils.clearBlockstore
import com.skt.tid.view.AuthFailResult

internal class AuthRetryFlow(
    private val block: suspend (forceRefresh: Boolean) -> AuthResult,
    private val allowCache: Boolean,
    private val restore: Boolean,
    private val tidAuthLib: TidAuthLib,
    private val failResult: AuthFailResult
) {
    /**
     * The first attempt forces a refresh only when cached results are not allowed, so with
     * allowCache true it may be served from cache.
     */
    suspend operator fun invoke(): Unit = block(!allowCache).let {
        if (isInvalidAccessToken(it.errorResponse)) {
            block(true).let { response ->
                tidAuthLib.sendResult(response, failResult)
            }
        } else {
            // A failed restore sends an error log with the token-restore-failure code, and clears
            // the blockstore when the error marks the token invalid; if getContext returns null,
            // both steps are skipped but the result is still sent.
            if (restore && !it.isSuccess) {
                tidAuthLib.getContext(failResult)?.let { context ->
                    Utils.sendErrorLog(
                        context, TidBlockstoreApiException(),
                        errorCode = ErrorResponse.Code.TOKEN_RESTORE_FAILURE.code.toString(),
                        errorLevel = "03"
                    )
                    if (it.errorResponse?.isInvalidToken == true) {
                        clearBlockstore(context)
                    }
                }
            }
            tidAuthLib.sendResult(it, failResult, isBlockstoreSuccess = restore)
        }
    }
}
