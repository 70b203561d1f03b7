/*
 * Publishes the given bottom sheet parameters on the view model's open bottom sheet events, then
 * answers the caller with return code 0 and no data.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.model.js.OpenBottomSheetParam
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

suspend fun emitStateAndRespond(
     viewModel: CommonViewModel,
     state: OpenBottomSheetParam,
     callback: (JsonElement) -> Unit
) {
    // Emitting first means the callback only runs after the flow has accepted the event.
    viewModel._openBottomSheetEvents.emit(state)

    val result = JsResult.withRetCode(0)
    // An encoding failure still sends a reply, as an empty JSON object.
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
