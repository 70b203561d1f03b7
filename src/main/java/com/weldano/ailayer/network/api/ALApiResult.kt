package com.weldano.ailayer.network.api

import com.weldano.ailayer.network.dto.ALBaseDto

/**
 * 네트워크 호출 결과를 나타내는 data class입니다.
 *
 * @property statusCode HTTP 응답 코드
 * @property body 응답 본문
 * @property responseModel 응답 모델
 * @property throwable 발생한 예외
 */
internal data class ALApiResult(
    val statusCode: Int,
    val body: String?,
    val responseModel: ALBaseDto?,
    val throwable: Throwable?,
)
