package com.weldano.ailayer.utils

import kotlinx.serialization.json.JsonBuilder

/** JSON 엔코딩/디코딩 시 적용할 기본 동작 정의 **/
val JsonDefaultsConfig: JsonBuilder.() -> Unit = {
    encodeDefaults = true   // 기본값 필드 엔코딩 포함
    explicitNulls = false   // null 필드 엔코딩 생략
    ignoreUnknownKeys = true    // 정의되지 않은 keys 에러 방지
}
