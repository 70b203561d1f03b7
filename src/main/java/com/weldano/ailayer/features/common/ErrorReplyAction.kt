/*
 * Sends a 400 result to a JavaScript event's callback when invoked, with an empty JSON object if
 * serialization fails. checkDeviceGps passes it to the GPS-disabled dialog.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

internal class ErrorReplyAction(private val event: CallbackWrapper) : () -> Unit {
    override fun invoke() {
        // Each call sends one reply, so invoking it twice answers the same callback twice.
        val errorResponse = JsResult.withRetCode(400)
        // Falls back to an empty object when the result can't be serialized
        val element: JsonElement = try {
            JsonHolder.json.encodeToJsonElement(errorResponse)
        } catch (e: SerializationException) {
            JsonObject(emptyMap())
        } catch (e: Exception) {
            JsonObject(emptyMap())
        }
        event.callback.invoke(element)
    }
}
