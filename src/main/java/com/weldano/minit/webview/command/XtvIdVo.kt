/*
 * Holds one mutable xtvId string on top of whatever BaseReq carries.
 */
package com.weldano.minit.webview.command

data class XtvIdVo(
    var xtvId: String
) : BaseReq()
