/*
 * Builds the authorization login URL on the given coroutine context, then tries to hand it to
 * another app through a custom-scheme URI, and falls back to a custom tab when app-to-app is off
 * or fails.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.constants.AuthorizeConstants
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.utils.Debug
import com.skt.tid.utils.extension.startSchemeUri
import com.skt.tid.view.AuthFailResult
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal suspend fun launchLoginUrl(
    context: CoroutineContext, activity: Context, authLib: TidAuthLib, authUrlParam: LoginRequestData,
    disPlay: AuthorizeConstants.DISPLAY?, loginHint: Set<String>?,
    parameter: Map<String, String>?, reqContext: TidAuthLib.RequestContext, useApp2App: Boolean, loginResult: AuthFailResult?
) {
    withContext(context) {

        val loginUrl = AuthRepository().getAuthorizeLoginUrl(activity, authLib.clientId, authUrlParam, disPlay, loginHint, parameter, reqContext)
        Debug.d("Login URL : $loginUrl")

        //Try App to app
        var callApp2App = false
        if(useApp2App) {
            try {
                // Every "authorize?" becomes "provider?", so ".../authorize?client_id=x" is
                // appended after url= as ".../provider?client_id=x".
                val app2appLoginUrl : String = "tid.provider://tidauth.aos/app2app?url=" + loginUrl.replace("authorize?", "provider?")
                startSchemeUri(activity, app2appLoginUrl, loginResult,true)
                // finishJob and the flag run only if startSchemeUri returns normally; any
                // exception here, including one from finishJob, leaves the flag false so the
                // custom tab opens instead.
                authLib.finishJob()
                callApp2App = true
            }catch (e: Exception) {
                callApp2App = false
            }
        }

        if(!callApp2App) {
            authLib.loadTidCustomTab(activity, loginUrl)
        }
    }
}
