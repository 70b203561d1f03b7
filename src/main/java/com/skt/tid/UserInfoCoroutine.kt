/*
 * Fetches user info for the stored token, removes null values, and reports the result to a
 * UserInfoResult. Each path ends in one callback: NO_TOKEN when no token is stored, the server
 * error when one is given, and otherwise an empty-result failure when nothing usable remains.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.TidUserInfo
import com.skt.tid.view.UserInfoResult

internal class UserInfoCoroutine(
    private val context: Context,
    private val result: UserInfoResult,
    private val lib: TidAuthLib,
    private val requestContext: TidAuthLib.RequestContext
) {
    suspend operator fun invoke() {
        // Returns before any network call when no token is stored.
        val token = TokenStore(context).getTokenInfo() ?: run {
            result.onFailure(ErrorResponse.Code.NO_TOKEN.errorResponse)
            return
        }

        val networkObject = AuthRepository()
            .requestUserInfo(
                context = context,
                clientId = lib.clientId,
                tokenInfo = token,
                tidExceptionHandler = requestContext
            )
        // Shared by the three paths that treat missing data as an empty result.
        val emptyFailure = EmptyUserInfoFailure(result)

        when (networkObject.isSuccess) {
            true -> {
                val userInfo = networkObject.tokenInfo?.userInfo ?: run {
                    emptyFailure()
                    return
                }

                // null 인 값 배제
                val nonNullUserInfo = buildMap {
                    // For example, {name=A, email=null} becomes {name=A}, and if every value was
                    // null the map ends up empty.
                    userInfo.forEach { it.value?.let { value -> this[it.key] = value } }
                }

                when (nonNullUserInfo.isEmpty()) {
                    true -> emptyFailure()
                    else -> result.onResponse(TidUserInfo(nonNullUserInfo))
                }
            }

            else -> {
                // A failed call with no error body is reported as an empty result rather than as a
                // generic error.
                when (val errorResponse = networkObject.errorResponse) {
                    null -> emptyFailure()
                    else -> result.onFailure(errorResponse)
                }
            }
        }
    }
}
