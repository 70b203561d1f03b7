/*
 * Concrete request whose values all come from the constructor: headers are the given map, and the
 * body is the given JsonObject or else an empty object.
 */
package com.weldano.ailayer.network.api

import com.weldano.ailayer.network.HttpMethod
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

/**
 * ApiRequest 의 기본 구현입니다.
 */
internal class DefaultApiRequest(
    override val url: String,
    override val endpoint: HttpMethod,
    private val requestHeaders: HashMap<String, String>?,
    jsonObject: JsonObject? = null,
): ApiRequest() {
    /**
     * Returns the constructor map itself, so a null map stays null and later changes to the map
     * are visible here.
     */
    override val headers: HashMap<String, String>?
        get() = requestHeaders
    /**
     * A supplied object wins; otherwise the result is the same empty-object fallback as the base
     * class, never null.
     */
    override val body: JsonElement = jsonObject ?: try {
        JsonHolder.json.encodeToJsonElement(hashMapOf<String, JsonElement>())
    } catch (e: SerializationException) {
        "@Serialization 으로 선언되지 않은 클래스에는 사용 불가! exception=$e"
        JsonObject(emptyMap())
    } catch (e: Exception) {
        "toJsonString exception=$e"
        JsonObject(emptyMap())
    }
}
