/*
 * Holds an integer type, an href and a title as a Serializable BaseReq, defaulting to 0, a fixed
 * URL and an empty string.
 */
package com.weldano.minit.webview.command

import java.io.Serializable

data class OpenUrlReqParam(var type: Int = 0, var href: String? = "https://app.service.example", var title:String? = "") : BaseReq(), Serializable
