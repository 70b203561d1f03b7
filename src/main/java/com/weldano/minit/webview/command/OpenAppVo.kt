/*
 * Carries a package string as a BaseReq; backticks let the keyword package serve as a property
 * name.
 */
package com.weldano.minit.webview.command

data class OpenAppVo(
    var `package`: String = ""
) : BaseReq()
