/*
 * Routes failures into onResponse with no extra result, so implementers handle both outcomes in
 * one place.
 */
package com.skt.tid.view

import com.skt.tid.network.response.ErrorResponse

interface WebResult : AuthFailResult {
    override fun onFailure(error: ErrorResponse) {
        onResponse(null, error)
    }

    fun onResponse(extraResult: Map<String, String>? = null, error: ErrorResponse?)
}
