/*
 * Immutable request parameters for starting pass authentication, Serializable so the whole object
 * can be stored or passed as one value.
 */
package com.weldano.minit.webview.command

import java.io.Serializable

data class StartPassAuthReqParams(
    val scheme: String, val host: String, val reqTxId: String, val telcoTxId: String,
    val certTxId: String, val callBackUrl: String, val passAppPackageName: String, val scCode: String
) : BaseReq(), Serializable
