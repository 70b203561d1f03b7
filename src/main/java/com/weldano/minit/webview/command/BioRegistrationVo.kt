package com.weldano.minit.webview.command

/**
 * 생체인증 등록
 */
data class BioRegistrationVo(
    val authenticationInfo: String
) : BaseReq()
