/*
 * One app entry of key and package; backticks escape Kotlin's keyword.
 */
package com.weldano.minit.webview.command

data class AppInfoVo(var appKey: String, var `package`: String) : BaseReq() {
    constructor() : this("", "")
}
