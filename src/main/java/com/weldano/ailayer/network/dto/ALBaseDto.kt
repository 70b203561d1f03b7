package com.weldano.ailayer.network.dto

import kotlinx.serialization.Serializable

/** 서버 응답 공통 필드 */
@Serializable
open class ALBaseDto(
    val respCode: Int? = null,
    val respMsg: String? = null,
)
