package com.skt.tid.view

import com.skt.tid.network.response.TokenInfo

/** Answer of the internal login steps: the token set, null when none came. */
interface AuthLoginResult : AuthFailResult {
    fun onResponse(tokenInfo: TokenInfo?)
}
