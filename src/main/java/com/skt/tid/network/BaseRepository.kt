package com.skt.tid.network

import com.google.gson.Gson
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.NetworkResponse
import com.skt.tid.network.response.convertToErrorResponse

/** What the repositories share: one Gson and the reading of the server's error answers. */
open class BaseRepository {
    protected val gson: Gson? = Gson()

    fun parseError(networkResponse: NetworkResponse): ErrorResponse = networkResponse.convertToErrorResponse()
}
