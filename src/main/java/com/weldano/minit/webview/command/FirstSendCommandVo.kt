/*
 * Request extending BaseReq that carries one mutable string key and nothing else.
 */
package com.weldano.minit.webview.command

data class FirstSendCommandVo(var key: String) : BaseReq()
