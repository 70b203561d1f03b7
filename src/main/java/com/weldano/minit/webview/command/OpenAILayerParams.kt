/*
 * BaseReq whose maxToken and channel are required, while xtvid, xtlid and path may be null.
 */
package com.weldano.minit.webview.command

data class OpenAILayerParams (
    val maxToken: String,
    val channel: String,
    val xtvid: String?,
    val xtlid: String?,
    val path: String?,
): BaseReq()
