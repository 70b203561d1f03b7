/*
 * Holds a logout result and its error response, and forwards the response when delivered.
 */
package com.skt.tid.view

import com.skt.tid.network.response.ErrorResponse

class LogoutResponseCoroutine(val result: AuthLogoutResult, val response: ErrorResponse) {
    fun deliver() {
        result.onResponse(response)
    }
}
