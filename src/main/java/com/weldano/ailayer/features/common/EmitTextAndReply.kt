/*
 * Emits the text on the view model's phoneCallEvents, suspending until emit returns, and then
 * answers the callback with a ret code 0 result encoded as JSON.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

internal data class EmitTextAndReply(
    val viewModel: CommonViewModel,
    val text: String,
    val callback: (JsonElement) -> Unit
) {
    suspend fun run() {
        viewModel.phoneCallEvents.emit(text)
        // The callback runs only after emit resumes, so the reply always follows the hand-off of
        // the text.
        val result = JsResult.withRetCode(0)
        callback(
            // fall back to an empty object when encoding fails
            try {
                JsonHolder.json.encodeToJsonElement(result)
            } catch (e: SerializationException) {
                JsonObject(emptyMap())
            } catch (e: Exception) {
                JsonObject(emptyMap())
            }
        )
    }
}
