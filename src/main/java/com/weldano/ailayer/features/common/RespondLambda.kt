/*
 * Wraps a stored callback as a no-argument function that replies with return code 401 and no data
 * when called. Each call encodes and sends a fresh reply, so calling it twice answers twice.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

class RespondLambda(private val result: CallbackWrapper) : () -> Unit {
    override operator fun invoke() {
        // If encoding fails, the callback receives an empty JSON object rather than nothing.
        val element: JsonElement =
            JsResult.withRetCode(401).let { response ->
                try {
                    JsonHolder.json.encodeToJsonElement<JsResult<Nothing>>(response)
                } catch (e: SerializationException) {
                    "@Serialization 으로 선언되지 않은 클래스에는 사용 불가! exception=$e"
                    JsonObject(emptyMap())
                } catch (e: Exception) {
                    "toJsonString exception=$e"
                    JsonObject(emptyMap())
                }
            }
        result.callback(element)
    }
}
