/*
 * Replies to a location request through the wrapped callback. When the request succeeded and both
 * coordinates are present, the reply is ret code 0 with the coordinates. Otherwise the reply is
 * ret code 403. Either reply is encoded to JSON, with an empty object used if encoding throws.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.Coordinates
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlin.jvm.internal.Ref
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

internal data class JsonResponseCallback(
    val sent: Ref.BooleanRef,
    val callback: CallbackWrapper
) : (Boolean, Double?, Double?) -> Unit {
    override fun invoke(
        isSuccess: Boolean,
        latitude: Double?,
        longitude: Double?
    ) {
        // The flag is set before replying, so only the first invocation answers, and any later
        // call through the same BooleanRef does nothing.
        if (!sent.element) {
            sent.element = true
            // A success with a missing coordinate, such as (true, 12.5, null), still takes the 403
            // branch.
            if (isSuccess && latitude != null && longitude != null) {
                val result = JsResult(0, Coordinates(latitude, longitude))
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
            } else {
                val result = JsResult.withRetCode(403)
                callback.callback(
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
    }

}
