/*
 * Runs the authorize-with-code step through AuthRepository and passes the outcome to
 * TidAuthLib.sendResult. The failure callback is handed along with the result.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.TidAuthLib.RequestContext
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.view.AuthFailResult
import kotlinx.coroutines.CoroutineScope

internal class AuthorizeCodeCoroutine(
    private val context: Context,
    private val builder: AuthorizeRequestBuilder,
    private val data: LoginRequestData,
    private val requestContext: RequestContext,
    private val lib: TidAuthLib,
    private val failResult: AuthFailResult
) {
    /**
     * Suspends until the repository call returns. Only data.codeVerifier is read from the login
     * request data, and failResult goes to sendResult so failures can reach it.
     */
    suspend operator fun invoke() {
        val authResult = AuthRepository().processAuthorizeWithCode(
            context,
            builder,
            data.codeVerifier,
            requestContext
        )
        lib.sendResult(authResult, failResult)
    }
}
