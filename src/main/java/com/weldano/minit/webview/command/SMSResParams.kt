/*
 * Wraps one mutable cert string as a BaseRes; it has no default, so it must be given.
 */
package com.weldano.minit.webview.command

data class SMSResParams(
    var cert: String
) : BaseRes()
