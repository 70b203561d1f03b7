package com.skt.tid.view

import com.skt.tid.network.response.TidUserInfo

/** Answer of userInfo: the user's claims. */
interface UserInfoResult : AuthFailResult {
    fun onResponse(userInfo: TidUserInfo)
}
