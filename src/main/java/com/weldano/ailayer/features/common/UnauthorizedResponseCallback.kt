/*
 * Answers the wrapped callback with a ret code 401 result encoded to JSON, or an empty JSON object
 * if encoding throws. Unlike the location callback, it has no once-only guard and replies on every
 * call.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

internal data class UnauthorizedResponseCallback(
    val callback: CallbackWrapper
) : () -> Unit {
    override fun invoke() {
        val result = JsResult.withRetCode(401)
        callback.callback(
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
