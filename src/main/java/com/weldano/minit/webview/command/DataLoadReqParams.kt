/*
 * BaseReq payload with one mutable key field, defaulted so it can be built without arguments.
 */
package com.weldano.minit.webview.command

data class DataLoadReqParams(
    var key: String = ""
) : BaseReq()
