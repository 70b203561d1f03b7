package com.weldano.minit.webview.command

import java.io.Serializable

/**
 * If BaseReq is not Serializable, its fields are not serialized.
 */
data class NpkiReqParams(
    // 메시지
    val message:String,
    // 인증서 서버 URL
    val authUrl: String,
    // 약관
    val terms: String
) : BaseReq(), Serializable
