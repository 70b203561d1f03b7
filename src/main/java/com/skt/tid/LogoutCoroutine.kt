package com.skt.tid

import android.content.Context
import com.skt.tid.network.AuthRepository
import com.skt.tid.view.AuthLogoutResult

/**
 * The result callback is handed straight to the repository.
 */
internal suspend fun requestLogout(activity: Context, authLib: TidAuthLib, authLogoutResult: AuthLogoutResult, reqContext: TidAuthLib.RequestContext) {
    AuthRepository().requestLogout(activity, authLib._clientId, authLogoutResult, reqContext)
}
