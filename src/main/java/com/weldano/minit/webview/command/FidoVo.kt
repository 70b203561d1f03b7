/*
 * Request data extending BaseReq with four mutable strings, all required at construction.
 */
package com.weldano.minit.webview.command

data class FidoVo (
    var svcMgmtNum: String,
    var authUrl: String,
    var prodAuthKey: String,
    var authKind: String,
) : BaseReq()
