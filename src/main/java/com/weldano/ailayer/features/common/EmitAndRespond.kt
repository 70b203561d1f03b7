/*
 * Signals the notification settings event and then answers the caller with return code 0.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

suspend fun emitAndRespond(
     viewModel: CommonViewModel,
     callback: (JsonElement) -> Unit
) {
    // Emit finishes before the callback runs, so the reply always follows the event.
    viewModel.notificationSettingsEvents.emit(Unit)

    val result = JsResult.withRetCode(0)
    // If encoding fails, the callback still runs once, receiving an empty JSON object instead of
    // the result.
    val element: JsonElement = try {
        JsonHolder.json.encodeToJsonElement<JsResult<Nothing>>(result)
    } catch (e: SerializationException) {
        "@Serialization 으로 선언되지 않은 클래스에는 사용 불가! exception=$e"
        JsonObject(emptyMap())
    } catch (e: Exception) {
        "toJsonString exception=$e"
        JsonObject(emptyMap())
    }
    callback(element)
}
