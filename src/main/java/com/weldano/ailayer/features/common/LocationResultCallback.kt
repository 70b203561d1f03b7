/*
 * Builds the JSON reply for a pending location request from a success flag and coordinates and
 * hands it to that request's callback. The sentFlag reference is shared with the code that creates
 * this callback, so the first call marks it and every later call returns without replying.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.Coordinates
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlin.jvm.internal.Ref
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

class LocationResultCallback(
    private val sentFlag: Ref.BooleanRef,
    private val event: CallbackWrapper,
) : (Boolean, Double?, Double?) -> Unit {
    override operator fun invoke(ok: Boolean, lat: Double?, lng: Double?) {
        // Only the first result is sent back
        if (sentFlag.element) return
        // Marked before the reply is built, so later calls are ignored even when this one ends up
        // sending only an empty object.
        sentFlag.element = true

        val jsonEl: JsonElement =
            if (ok && lat != null && lng != null) {
                val result = JsResult(
                    0,
                    Coordinates(lat, lng)
                )
                try {
                    JsonHolder.json.encodeToJsonElement(result)
                } catch (e: SerializationException) {
                    logError("@Serialization \uc73c\ub85c \uc120\uc5b8\ub418\uc9c0 \uc54a\uc740 \ud074\ub798\uc2a4\uc5d0\ub294 \uc0ac\uc6a9 \ubd88\uac00! exception=$e")
                    // Encoding failures fall back to an empty object, so the callback below still
                    // runs once.
                    JsonObject(emptyMap())
                } catch (e: Exception) {
                    logError("toJsonString exception=$e")
                    JsonObject(emptyMap())
                }
            } else {
                val result = JsResult.withRetCode(403)
                try {
                    JsonHolder.json.encodeToJsonElement(result)
                } catch (e: SerializationException) {
                    logError("@Serialization \uc73c\ub85c \uc120\uc5b8\ub418\uc9c0 \uc54a\uc740 \ud074\ub798\uc2a4\uc5d0\ub294 \uc0ac\uc6a9 \ubd88\uac00! exception=$e")
                    JsonObject(emptyMap())
                } catch (e: Exception) {
                    logError("toJsonString exception=$e")
                    JsonObject(emptyMap())
                }
            }

        event.callback.invoke(jsonEl)
    }
}
