/*
 * Converts a login web-process result into WebResult calls: a real error code goes to
 * onResponseDefault as an ErrorResponse, and otherwise the transaction id is reported in a map.
 */
package com.skt.tid

import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.extension.isNotNullOrEmpty
import com.skt.tid.view.ITidLoginProcessResult
import com.skt.tid.view.WebResult
import com.skt.tid.view.vo.WebProcessResult

internal class LoginProcessCallback(private val webResult: WebResult) : ITidLoginProcessResult {
    override fun onLoginResult(result: String) {
    }

    override fun onResult(result: WebProcessResult) {
        val code = result.errorCode
        val message = result.errorMessage
        // Unknown and empty result codes are not treated as errors, so they fall through to the
        // success path.
        if (code.isNotNullOrEmpty() && code != ErrorResponse.Code.UNKNOWN_RESULT.code.toString() && code != ErrorResponse.Code.EMPTY_RESULT.code.toString()) {
            webResult.onResponseDefault(null, ErrorResponse(code, message))
        } else {
            val map = HashMap<String, String>()
            map["transaction_id"] = "${result.result}"
            webResult.onResponse(map, null)
        }
    }
}
