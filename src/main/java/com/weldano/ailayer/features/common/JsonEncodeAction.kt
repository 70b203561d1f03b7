/*
 * Encodes a failure result with ret code 400 as JSON and hands it to the event's callback.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

class JsonEncodeAction(
    private val event: CallbackWrapper
) {
    operator fun invoke() {
        val jsonResult = try {
            JsonHolder.json.encodeToJsonElement<JsResult<Nothing>>(
                JsResult.withRetCode(400)
            )
        } catch (e: SerializationException) {
            LogUtil.error("@Serialization 으로 선언되지 않은 클래스에는 사용 불가! exception=$e")
            JsonObject(emptyMap())
        } catch (e: Exception) {
            LogUtil.error("toJsonString exception=$e")
            JsonObject(emptyMap())
        }

        // Called on every path, so the event is always answered exactly once.
        event.callback(jsonResult)
    }
}
