/*
 * BaseRes payload that wraps one non-null eSIM download result string.
 */
package com.weldano.minit.webview.command

data class EsimProcessParams(
    val esimDownloadResult: String
) : BaseRes()
