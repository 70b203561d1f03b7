/*
 * Reports an empty-result error to a user-info callback each time it is invoked as a function.
 */
package com.skt.tid

import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.UserInfoResult

internal class EmptyUserInfoFailure(private val result: UserInfoResult) : () -> Unit {
    override fun invoke() {
        result.onFailure(ErrorResponse.Code.ERROR_EMPTY_RESULT.errorResponse)
    }
}
