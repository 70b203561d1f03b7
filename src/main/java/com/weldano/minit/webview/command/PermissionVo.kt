/*
 * Wraps one mutable permission type string as a BaseReq; data-class equality compares only that
 * string.
 */
package com.weldano.minit.webview.command

data class PermissionVo(
    var type: String
) : BaseReq()
