/*
 * Logs every logout outcome; failures go through onResponse, so both paths print the same debug
 * line.
 */
package com.skt.tid

import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.view.AuthLogoutResult

internal class LogoutResultLogger : AuthLogoutResult {

    override fun onResponse(response: ErrorResponse?) {
        Debug.d("logout result : $response")
    }

    override fun onFailure(error: ErrorResponse) {
        onResponse(error)
    }
}
