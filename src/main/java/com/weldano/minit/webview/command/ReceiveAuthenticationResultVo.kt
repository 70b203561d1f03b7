/*
 * Carries one read-only integer code as a BaseReq, with no default, so a code must always be
 * supplied.
 */
package com.weldano.minit.webview.command

data class ReceiveAuthenticationResultVo(
    val code: Int
) : BaseReq()
