/*
 * Response payload extending BaseRes that pairs one string value with an integer count.
 */
package com.weldano.minit.webview.command

data class FirstSendCmdParams(val value: String,
                              val count: Int) : BaseRes()
