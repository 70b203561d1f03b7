/*
 * Wraps one AuthRepository.progressLogin call with fixed settings so that it can run as a suspend
 * function.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.TokenInfo

internal class ProgressLoginCoroutine(
    private val context: Context,
    private val tidAuthLib: TidAuthLib,
    private val tokenInfo: TokenInfo,
    private val callback: TidAuthLib.RequestContext,
    private val skipCheck: Boolean,
) {
    /**
     * This always asks for a new web session, passes showBio as shouldRefresh, and returns the
     * repository result unchanged.
     */
    suspend operator fun invoke(showBio: Boolean) = AuthRepository().progressLogin(
        context = context,
        clientId = tidAuthLib._clientId,
        oldTokenInfo = tokenInfo,
        isNewWebSession = true,
        shouldRefresh = showBio,
        requestContext = callback,
        skipCheck = skipCheck
    )
}
