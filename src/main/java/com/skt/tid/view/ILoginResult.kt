package com.skt.tid.view

/** Answer carrying the redirect URL (or raw text) that ended a sign-in page. */
interface ILoginResult : AuthFailResult {
    fun onResponse(resultUrl: String)
}
