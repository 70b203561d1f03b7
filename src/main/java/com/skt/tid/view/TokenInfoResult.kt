package com.skt.tid.view

import com.skt.tid.network.response.TidTokenInfo

/** Answer of accessTokenInfo (auto-login): the current tokens. */
interface TokenInfoResult : AuthFailResult {
    fun onResponse(tokenInfo: TidTokenInfo)
}
