/*
 * Request extending BaseReq where both fields have defaults, so LogReqParams() yields type 0 and a
 * null message.
 */
package com.weldano.minit.webview.command

data class LogReqParams(var type: Int = 0,
                        var message: String? = null
) : BaseReq()
