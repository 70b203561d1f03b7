package com.skt.tid.network.remote

import com.skt.tid.network.response.Authenticators
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.NetworkResponse

/** Answer of the client metadata request: the apps that can sign the user in. */
interface PrepareResultCallBack {
    fun onFailure(errorResponse: ErrorResponse)

    fun onResponse(response: NetworkResponse, authenticators: ArrayList<Authenticators>)
}
