/*
 * Request parameters: a mutable type defaulting to zero and an optional isForeigner string.
 */
package com.weldano.minit.webview.command

data class TidLoginVo(
    var type: Int = 0,
    val isForeigner: String? = null
) : BaseReq()
