/*
 * Response payload holding a single adid string, typed as BaseRes.
 */
package com.weldano.minit.webview.command

data class ADIDParams(val adid: String): BaseRes()
