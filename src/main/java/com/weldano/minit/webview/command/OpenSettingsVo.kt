/*
 * Carries one mutable type string as a BaseReq; it has no default, so it must be given.
 */
package com.weldano.minit.webview.command

data class OpenSettingsVo(var type: String) : BaseReq()
