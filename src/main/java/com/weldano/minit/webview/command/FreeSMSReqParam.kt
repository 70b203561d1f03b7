/*
 * Request parameters carrying a single type string, which defaults to "0".
 */
package com.weldano.minit.webview.command

data class FreeSMSReqParam(
    val type: String = "0"
): BaseReq()
