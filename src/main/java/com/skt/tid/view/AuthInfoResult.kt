package com.skt.tid.view

import com.skt.tid.network.response.TidAuthInfo

/** Answer of login and join: the tokens with the id token. */
interface AuthInfoResult : AuthFailResult {
    fun onResponse(authInfo: TidAuthInfo)
}
