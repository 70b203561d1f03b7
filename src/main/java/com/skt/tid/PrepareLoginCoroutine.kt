/*
 * Prepares a web login that updates scopes for a user who already has a saved token. It asks
 * AuthRepository to prepare the authorize request from fresh login request data and the requested
 * scopes. On success it registers a LoginCallback for ID_PWD_LOGIN and opens the TID web view with
 * the returned state. Any failure goes to loginResult through sendFailResult.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.TidAuthLib.RequestContext
import com.skt.tid.constants.LoginType
import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.AuthLoginResult
import kotlinx.coroutines.CoroutineScope

internal class PrepareLoginCoroutine(
    private val context: Context,
    private val lib: TidAuthLib,
    private val loginResult: AuthLoginResult,
    private val scopes: Set<String>,
    private val requestContext: RequestContext
) {
    suspend operator fun invoke() {
        val tokenInfo = TokenStore(context).getTokenInfo()
        // Without a saved token, NO_TOKEN is reported and no network call is made.
        if (tokenInfo == null) {
            lib.sendFailResult(ErrorResponse.Code.NO_TOKEN.errorResponse, loginResult)
            return
        }
        // The same loginRequestData object goes to both the prepare call and the LoginCallback.
        val loginRequestData: LoginRequestData = lib.generateLoginRequestData(context)
        val authResult = AuthRepository().prepareAuthorizeLoginUpdateScope(
            context,
            lib._clientId,
            loginRequestData,
            tokenInfo,
            scopes,
            requestContext
        )
        if (lib.isSuccess(authResult)) {
            // Registered before loadTidWebView is called, so the callback is already set when the
            // page is opened.
            lib.setCustomTabCallback(
                LoginType.ID_PWD_LOGIN, lib.LoginCallback(context, loginRequestData, loginResult)
            )
            // A null result is passed on as an empty string rather than stopping the login.
            val launchState = authResult.result ?: ""
            lib.loadTidWebView(context, launchState)
        } else {
            lib.sendFailResult(authResult.errorResponse, loginResult)
        }
    }
}
