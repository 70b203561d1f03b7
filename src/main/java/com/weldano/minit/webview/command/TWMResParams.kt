/*
 * Response payload with one twm string, usable as the BaseRes passed to
 * WebCommand.getResponseString.
 */
package com.weldano.minit.webview.command

data class TWMResParams(val twm: String) : BaseRes()
