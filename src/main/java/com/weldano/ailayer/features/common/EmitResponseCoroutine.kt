/*
 * Emits the event name on navigateToPageEvents, then answers the caller's callback with a JSON
 * result carrying code 0. The callback runs only after emit returns, so a suspended or failing
 * emit delays or skips the reply. Encoding failures are logged and replaced with an empty JSON
 * object instead of being thrown.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

internal class EmitResponseCoroutine(
    private val viewModel: CommonViewModel,
    private val eventName: String,
    private val callback: (JsonElement) -> Unit
) {
    suspend operator fun invoke() {
        viewModel.navigateToPageEvents.emit(eventName)

        // Result code 0 with no payload, encoded as JsResult<Nothing>.
        val data = JsResult.withRetCode(0)
        // Both catch branches yield an empty JsonObject, so the callback is invoked even when
        // encoding fails.
        val jsonResult: JsonElement = try {
            JsonHolder.json.encodeToJsonElement<JsResult<Nothing>>(data)
        } catch (e: SerializationException) {
            AiLayerLog.error("@Serialization \uc73c\ub85c \uc120\uc5b8\ub418\uc9c0 \uc54a\uc740 \ud074\ub798\uc2a4\uc5d0\ub294 \uc0ac\uc6a9 \ubd88\uac00! exception=$e")
            JsonObject(emptyMap())
        } catch (e: Exception) {
            AiLayerLog.error("toJsonString exception=$e")
            JsonObject(emptyMap())
        }
        callback(jsonResult)
    }
}
