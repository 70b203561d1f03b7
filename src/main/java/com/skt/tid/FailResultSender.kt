/*
 * Reports a failure to an AuthFailResult as a suspend block run in a CoroutineScope, picking the
 * callback form by the result's type.
 */
package com.skt.tid

import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.AuthFailResult
import com.skt.tid.view.WebResult
import kotlinx.coroutines.CoroutineScope

internal class FailResultSender(
    private val failResult: AuthFailResult,
    private val errorResponse: ErrorResponse?
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun CoroutineScope.invoke() {
        // A WebResult gets the error through onResponse with null info, and the error may itself
        // be null. Any other result gets onFailure with a non-null error, falling back to
        // AuthResult().internalError.
        if (failResult is WebResult) {
            failResult.onResponse(null, errorResponse)
        } else {
            failResult.onFailure(errorResponse ?: AuthResult().internalError)
        }
    }
}
