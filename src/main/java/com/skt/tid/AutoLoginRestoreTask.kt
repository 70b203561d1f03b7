/*
 * Starts auto login from the token saved in TokenStore, or recovers one first when none is saved.
 * A saved token goes straight to launchForAutoLogin with isForked false. With no saved token and
 * provider mode on, getBlockstore is asked for one: its callback sends success to
 * TokenInfoAutoLoginHandler and failure to ErrorLaunchHandler. Otherwise ErrorLaunchHandler runs
 * at once with a NO_TOKEN error.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.TidAuthLib.RequestContext
import com.skt.tid.model.TokenStore
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.utils.getBlockstore
import com.skt.tid.view.TokenInfoResult
import kotlinx.coroutines.CoroutineScope

internal class AutoLoginRestoreTask(
    private val context: Context,
    private val lib: TidAuthLib,
    private val tokenInfoResult: TokenInfoResult,
    private val requestContext: RequestContext,
    private val restoreFlag: Boolean,
    private val loginFlag: Boolean,
    private val oidc1Token: String?,
) {
    suspend operator fun invoke() {
        val tokenStore = TokenStore(context)
        var token: TokenInfo? = tokenStore.getTokenInfo()

        val saveTokenInfo = TokenInfoAutoLoginHandler(
            lib,
            tokenInfoResult,
            requestContext,
            restoreFlag,
            context,
            loginFlag
        )
        // Despite its name, this is the error path: invoking it launches MigrateTokenCoroutine
        // with the given error, carrying oidc1Token along.
        val blockstoreRestore = ErrorLaunchHandler(
            requestContext,
            context,
            lib,
            oidc1Token,
            tokenInfoResult
        )

        // A saved token wins, and neither Block Store nor migration is tried. Here loginFlag is
        // what ProgressLoginAction receives as its restoreFlag argument.
        if (token != null) {
            lib.launchForAutoLogin(
                isForked = false,
                tokenInfoResult,
                requestContext,
                restoreFlag,
                ProgressLoginAction(context, lib, token, requestContext, loginFlag)
            )
        } else if (TidAuthLib.isProvider) {
            // No stored token: try to restore one from Block Store
            getBlockstore(
                context,
                requestContext,
                BlockstoreRestoreCallback(context, blockstoreRestore, saveTokenInfo)
            )
        } else {
            // Outside provider mode there is nothing to restore from, so NO_TOKEN goes straight to
            // the migration launcher. The returned Job is not kept.
            blockstoreRestore(ErrorResponse.Code.NO_TOKEN.errorResponse)
        }
    }
}
