package com.skt.tid.view

import com.skt.tid.network.response.ErrorResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Answer of logout: null (or OK) when the tokens were revoked, else the error. */
interface AuthLogoutResult : AuthFailResult {
    fun onResponse(errorResponse: ErrorResponse?)
}

/** Delivers a logout answer on [dispatcher] (the main thread unless told). */
suspend fun AuthLogoutResult.logout(failResponse: ErrorResponse? = null, dispatcher: CoroutineDispatcher = Dispatchers.Main) {
    withContext(dispatcher) {
        onResponse(failResponse)
    }
}
