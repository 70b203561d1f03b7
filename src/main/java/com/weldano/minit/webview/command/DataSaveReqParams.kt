/*
 * BaseReq payload with mutable key and value fields, both defaulted for construction without
 * arguments.
 */
package com.weldano.minit.webview.command

data class DataSaveReqParams(
    var key: String = "",
    var value: String = ""
) : BaseReq()
