/*
 * Request params that carry one href string, which may be null.
 */
package com.weldano.minit.webview.command

data class CloseMyAndOpenUrlReqParams(
    val href: String?
) : BaseReq()
