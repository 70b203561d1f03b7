package com.skt.tid.view

import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug

/**
 * The failure side shared by every result callback of the SDK.
 */
interface AuthFailResult {
    fun onFailure(error: ErrorResponse) {
        Debug.e("onFailure:${error.errorCode} ${error.errorMessage}")
    }
}
