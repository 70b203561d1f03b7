/*
 * Wraps a required mdn string as a BaseRes response.
 */
package com.weldano.minit.webview.command

data class MdnResParams(
    val mdn: String
) : BaseRes()
