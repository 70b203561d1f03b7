/*
 * Wraps one content string, empty by default, as a BaseReq subclass.
 */
package com.weldano.minit.webview.command

data class ShareContentVo(
    var content: String = ""
) : BaseReq()
