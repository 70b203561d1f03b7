package com.skt.tid.network.request

/** One sign-in flow: where the page redirects to, and the PKCE code verifier whose challenge it sent. */
class LoginRequestData(val redirectUri: String) {
    var codeVerifier: String? = null
}
