/*
 * Migrates an OIDC1 token through AuthRepository, then reports either the new token info or the
 * error given to the constructor to the TokenInfoResult.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.getTokenInfo
import com.skt.tid.view.TokenInfoResult

internal class MigrateTokenCoroutine(
    private val context: Context,
    private val tidAuthLib: TidAuthLib,
    private val oidc1Token: String?,
    private val tokenInfoResult: TokenInfoResult,
    private val requestContext: TidAuthLib.RequestContext,
    private val errorResponse: ErrorResponse
) {
    suspend operator fun invoke() {
        val authResult = AuthRepository().migrateOidc1Token(
            context = context,
            clientId = tidAuthLib.clientId,
            lastLoginId = oidc1Token,
            callback = tokenInfoResult,
            exceptionHandler = requestContext
        )

        // finishJob runs before any callback, whether or not the migration succeeded.
        tidAuthLib.finishJob()

        // A missing tokenInfo and a null getTokenInfo() result both end in onFailure with the
        // constructor's error.
        authResult.tokenInfo?.getTokenInfo()?.let {
            tokenInfoResult.onResponse(it)
        } ?: tokenInfoResult.onFailure(errorResponse)
    }
}
