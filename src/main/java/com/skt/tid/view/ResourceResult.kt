package com.skt.tid.view

import com.skt.tid.network.response.ErrorResponse

/** Answer of the resource API: the JSON answer as a map, or the error. */
interface ResourceResult : AuthFailResult {
    fun onResponse(result: Map<String, Any?>? = null, error: ErrorResponse? = null)

    override fun onFailure(error: ErrorResponse) {
        com.skt.tid.utils.Debug.e("resource failure:${error.errorCode} ${error.errorMessage}")
    }
}
