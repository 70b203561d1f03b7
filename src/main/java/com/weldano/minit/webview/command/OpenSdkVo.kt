/*
 * Groups nine nullable strings as a BaseReq with no defaults, so every field must be passed; only
 * encryptedClientInfo is var and can be reassigned after construction.
 */
package com.weldano.minit.webview.command

data class OpenSdkVo(
    val transactionId: String?,
    var encryptedClientInfo: String?,
    val userToken: String?,
    val appUid: String?,
    val target: String?,
    val srvMgmtNum: String?,
    val link: String?,
    val appId: String?,
    val phoneNum: String?
) : BaseReq()
