/*
 * Wraps one progressLogin call as a suspend function of switchToWeb, with the token, client id and
 * request context fixed. This lets launchForAutoLogin call it and choose switchToWeb itself.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.TidAuthLib.RequestContext
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.TokenInfo

internal class ProgressLoginAction(
    private val context: Context,
    private val lib: TidAuthLib,
    private val info: TokenInfo,
    private val requestContext: RequestContext,
    private val restoreFlag: Boolean,
) : suspend (Boolean) -> AuthResult {
    /**
     * The fourth argument is always false, and restoreFlag is forwarded unchanged. The AuthResult
     * is returned to the caller rather than reported anywhere.
     */
    override suspend fun invoke(switchToWeb: Boolean): AuthResult {
        return AuthRepository().progressLogin(
            context,
            lib._clientId,
            info,
            false,
            switchToWeb,
            requestContext,
            restoreFlag
        )
    }
}
