package com.weldano.minit.webview.command

/**
 * Request of the "toast" web command: the text to show.
 */
data class ToastReqParam(var message: String? = null) : BaseReq()
