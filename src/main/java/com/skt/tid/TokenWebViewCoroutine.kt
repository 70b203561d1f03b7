/*
 * Opens the URL in a web view authorized by the stored access token, or reports NO_TOKEN through
 * sendFailResult when no token is saved.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.model.TokenStore
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.ILoginResult

internal suspend fun loadTokenWebView(activity: Context, authLib: TidAuthLib, loginResult: ILoginResult, url: String) {
    val token = TokenStore(activity).getTokenInfo()
    if (token != null) {
        authLib.loadTidWebView(activity, url, token.accessToken)
    } else {
        authLib.sendFailResult(ErrorResponse.Code.NO_TOKEN.errorResponse, loginResult)
    }
}
