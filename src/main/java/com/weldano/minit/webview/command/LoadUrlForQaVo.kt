/*
 * Request extending BaseReq that carries a single url string.
 */
package com.weldano.minit.webview.command

data class LoadUrlForQaVo(val url: String) : BaseReq()
