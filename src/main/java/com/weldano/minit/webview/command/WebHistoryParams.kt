/*
 * Response payload for web history: back and forward strings plus the historySize count.
 */
package com.weldano.minit.webview.command

data class WebHistoryParams(val back: String, val forward: String, val historySize: Int) : BaseRes()
