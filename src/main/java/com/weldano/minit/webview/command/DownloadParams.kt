/*
 * BaseRes payload of download details in which every field is nullable, so readers must handle
 * null.
 */
package com.weldano.minit.webview.command

data class DownloadParams(
    val url: String?,
    val mineType: String?,
    val userAgent: String?,
    val fileName: String?
) : BaseRes()
