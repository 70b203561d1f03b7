/*
 * Response payload with one integer type, usable as the BaseRes passed to
 * WebCommand.getResponseString.
 */
package com.weldano.minit.webview.command

data class TIDLoginResParams(val type: Int) : BaseRes()
