/*
 * Request parameters carrying the three strings xtLid, xtLoginId and xtSvcGr.
 */
package com.weldano.minit.webview.command

data class XtractorInfoVo(val xtLid: String, val xtLoginId: String, val xtSvcGr: String) : BaseReq()
