/*
 * Turns an error into a background job that runs MigrateTokenCoroutine with the error, oidc1Token
 * and the result callback. Because of this, both the Block Store failure path and the no-token
 * branch of AutoLoginRestoreTask end in a migration attempt.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.TidAuthLib.RequestContext
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.TokenInfoResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ErrorLaunchHandler(
    private val requestContext: RequestContext,
    private val context: Context,
    private val lib: TidAuthLib,
    private val oidc1Token: String?,
    private val tokenInfoResult: TokenInfoResult
) : (ErrorResponse) -> Job {
    override operator fun invoke(error: ErrorResponse) : Job {
        // A new CoroutineScope on Dispatchers.IO is made on each call, so the job is not bound to
        // a caller's scope. Uncaught exceptions go to requestContext.exceptionHandler, and the Job
        // is returned to the caller.
        return CoroutineScope(Dispatchers.IO).launch(requestContext.exceptionHandler) {
            MigrateTokenCoroutine(
                context,
                lib,
                oidc1Token,
                tokenInfoResult,
                requestContext,
                error
            )()
        }
    }
}
