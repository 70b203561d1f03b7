/*
 * Sends a share message to messageEvents and then answers the JS caller with retCode 0.
 * messageEvents has no replay or buffer, so emit suspends until current collectors take the
 * message. A message sent with no collector is dropped, yet the caller still gets 0.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

class PageMessageEmitter(
    private val viewModel: CommonViewModel,
    private val message: String,
    private val callback: (JsonElement) -> Unit,
) {
    suspend fun emit() {
        viewModel.messageEvents.emit(message)
        val result = JsResult.withRetCode(0)
        val element: JsonElement = try {
            JsonHolder.json.encodeToJsonElement(result)
        } catch (e: SerializationException) {
            logError("@Serialization \uc73c\ub85c \uc120\uc5b8\ub418\uc9c0 \uc54a\uc740 \ud074\ub798\uc2a4\uc5d0\ub294 \uc0ac\uc6a9 \ubd88\uac00! exception=$e")
            JsonObject(emptyMap())
        } catch (e: Exception) {
            logError("toJsonString exception=$e")
            // Even when encoding fails, the callback still receives an empty object.
            JsonObject(emptyMap())
        }
        callback.invoke(element)
    }
}
