/*
 * Reads the stored token, requests the resource URL with it plus the device and service details,
 * and passes the outcome to sendResult with the third argument false.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.view.AuthFailResult

internal suspend fun fetchTokenResult(activity: Context, authLib: TidAuthLib, url: String, CI: String?, macAddress: String?, reqContext: TidAuthLib.RequestContext, useApp2App: Boolean, serviceID: String?, loginResult: AuthFailResult) {
    val token = TokenStore(activity).getTokenInfo()
    val result = AuthRepository().requestResource(activity, authLib._clientId, url, token, CI, macAddress, reqContext, useApp2App = useApp2App, serviceID = serviceID)

    authLib.sendResult(result, loginResult, false)
}
