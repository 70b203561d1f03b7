/*
 * BaseReq payload pairing a mutable key with a value, both defaulted for construction without
 * arguments.
 */
package com.weldano.minit.webview.command

data class Event(
    var key: String = "",
    var value: String = ""
) : BaseReq()
