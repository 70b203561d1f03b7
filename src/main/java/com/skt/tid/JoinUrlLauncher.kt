/*
 * Builds the join URL from the client id, login data and optional params, then opens it in a
 * custom tab, all on the given dispatcher. The request context is passed to URL building as its
 * exception handler. The resulting URL is written to the debug log before it is loaded.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.utils.Debug
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class JoinUrlLauncher(
    private val dispatcher: CoroutineContext,
    private val context: Context,
    private val tidAuthLib: TidAuthLib,
    private val loginRequestData: LoginRequestData,
    private val params: Map<String, String>?,
    private val requestContext: TidAuthLib.RequestContext
) {
    /**
     * withContext suspends the caller until the URL is built and the custom tab load returns.
     */
    suspend operator fun invoke(): Unit = withContext(dispatcher) {
        tidAuthLib.loadTidCustomTab(
            context = context,
            url = AuthRepository().getAuthorizeJoinUrl(
                context = context,
                clientId = tidAuthLib.clientId,
                loginRequestData = loginRequestData,
                params = params,
                tidExceptionHandler = requestContext
            ).also {
                Debug.d("Join URL : $it")
            }
        )
    }
}
