/*
 * Request listing AppInfoVo entries; the no-argument constructor gives an empty list.
 */
package com.weldano.minit.webview.command

data class AppCheckReqParams(var list: List<AppInfoVo>) : BaseReq() {
    constructor() : this(ArrayList())
}
