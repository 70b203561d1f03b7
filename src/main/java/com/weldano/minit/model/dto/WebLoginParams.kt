package com.weldano.minit.model.dto

/**
 * Every field is a required string, including the Yn flags and both tokens.
 */
data class WebLoginParams(
    val uniqueKey: String,
    val xtVid: String,
    val osType: String, // 단말 OS 유형 코드
    val osVersion: String, // OS Version
    val buildModel: String, // device Model
    val widgetYn: String, // 위젯 여부
    val autoLoginYn: String, // 자동 로그인 여부
    val buildVersionRelease: String, // AOS Android 버전
    val tokenId: String, // TID 토큰 ID
    val access_token: String,
    val refresh_token: String,
)
