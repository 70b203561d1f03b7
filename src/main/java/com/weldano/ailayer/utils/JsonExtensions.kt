package com.weldano.ailayer.utils

import com.weldano.ailayer.model.js.JsResult
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

/** JsResult 를 JsonElement 로 변환합니다. 실패하면 빈 객체를 돌려줍니다. */
inline fun <reified R : JsResult<*>> R.toJsonElement(): JsonElement = try {
    JsonHolder.json.encodeToJsonElement(this)
} catch (e: Exception) {
    JsonObject(emptyMap())
}

/** JsonElement 를 주어진 클래스로 변환합니다. 실패하면 null 입니다. */
fun <T> JsonElement.toJsonClass(serializer: KSerializer<T>): T? = try {
    JsonHolder.json.decodeFromJsonElement(serializer, this)
} catch (e: Exception) {
    null
}

/** 문자열을 JsonElement 로 읽습니다. JSON 이 아니면 null 입니다. */
fun String.toJsonElementOrNull(): JsonElement? = try {
    JsonHolder.json.parseToJsonElement(this)
} catch (e: Exception) {
    null
}
