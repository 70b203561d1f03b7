/*
 * Request parameters with an optional isForeigner string that defaults to null.
 */
package com.weldano.minit.webview.command

data class TidForeignerVo(val isForeigner: String? = null) : BaseReq()
