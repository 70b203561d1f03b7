/*
 * Takes a token delivered by the Block Store success callback and starts auto login with it. It
 * uses the same launchForAutoLogin path as a saved token, but with isForked set to true. loginFlag
 * is what ProgressLoginAction receives as its restoreFlag argument.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.TidAuthLib.RequestContext
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.view.TokenInfoResult

internal class TokenInfoAutoLoginHandler(
    private val lib: TidAuthLib,
    private val tokenInfoResult: TokenInfoResult,
    private val requestContext: RequestContext,
    private val restoreFlag: Boolean,
    private val context: Context,
    private val loginFlag: Boolean
) : (TokenInfo) -> Unit {
    override operator fun invoke(tokenInfo: TokenInfo) {
        lib.launchForAutoLogin(
            isForked = true,
            tokenInfoResult,
            requestContext,
            restoreFlag,
            ProgressLoginAction(
                context,
                lib,
                tokenInfo,
                requestContext,
                loginFlag
            ))
    }
}
