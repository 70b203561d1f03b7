/*
 * Carries a session string, expiry and login type, defaulting to empty or zero.
 */
package com.weldano.minit.webview.command

data class SessionResParams(
    var serverSession: String = "",
    var expired: Long = 0,
    var loginType: String = "",
) : BaseReq()
