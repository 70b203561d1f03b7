package com.weldano.ailayer.utils

import kotlinx.serialization.json.JsonBuilder

/** 공통 JSON 설정 */
val PrettyJsonConfig: JsonBuilder.() -> Unit = {
    encodeDefaults = true   // 기본값 필드 엔코딩 포함
    explicitNulls = false   // null 필드 엔코딩 생략
    ignoreUnknownKeys = true    // 정의되지 않은 keys 에러 방지
    prettyPrint = true
}
