/*
 * Wraps a required mcc string as a BaseRes response.
 */
package com.weldano.minit.webview.command

data class MccResParams(
    val mcc: String
) : BaseRes()
