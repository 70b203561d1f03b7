package com.skt.tid.network

import com.skt.tid.network.response.NetworkResponse

/** Answer of one ServerConnection request, delivered on the main thread. */
interface ResultCallback {
    fun onFailure(networkError: NetworkResponse)

    fun onResponse(response: NetworkResponse)
}

/** Answer of a request whose success is a parsed value. */
interface LoginResultCallBack<T> {
    fun onFailure(errorResponse: com.skt.tid.network.response.ErrorResponse)

    fun onSuccess(result: T)
}
