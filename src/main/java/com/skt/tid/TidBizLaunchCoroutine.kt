/*
 * Builds the tidBiz authorization URL for the given user on the supplied coroutine context and
 * opens it in a custom tab, with no fallback path.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.utils.Debug
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * tidBiz 회원 인증 URL 생성 및 Custom Tab 실행
 */
internal suspend fun launchTidBizUrl(
        context: CoroutineContext,
        activity: Context,
        authLib: TidAuthLib,
        authUrlParam: LoginRequestData,
        userId: String,
        reqContext: TidAuthLib.RequestContext
) {
    withContext(context) {
        val tidBizUrl = AuthRepository().getAuthorizeTidBizUrl(
            activity, authLib.clientId, authUrlParam, userId, reqContext)
        Debug.d("tidBiz URL : $tidBizUrl")
        // Runs inside withContext, so the tab opens on that context's dispatcher.
        authLib.loadTidCustomTab(activity, tidBizUrl)
    }
}
