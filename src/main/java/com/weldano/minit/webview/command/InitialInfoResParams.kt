/*
 * Response payload extending BaseRes that pairs a uuid string with a push token string.
 */
package com.weldano.minit.webview.command

data class InitialInfoResParams(val uuid: String,
                                val pushToken: String) : BaseRes()
