/*
 * Handles an open-external event from the bridge. It opens the event's URL with an ACTION_VIEW
 * intent from the handler's activity and tries the fallback URL when no activity can handle the
 * first. It then replies to the event's callback with a JsResult code: 0 when either start
 * succeeds, 1400 otherwise.
 */
package com.weldano.ailayer.features.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.model.js.OpenExternalParam
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

class OpenExternalRef(private val receiver: BaseJsBridge) : suspend (CallbackWrapper) -> Unit {
    override suspend fun invoke(jsEvent: CallbackWrapper) {
        // The event value must be an OpenExternalParam; otherwise the cast throws here, before any
        // reply is sent.
        val param = jsEvent.value as OpenExternalParam
        var retCode = 0

        try {
            logJS("try open external: ${param.url}")

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(param.url))
            receiver.activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logJS("open fallbackUrl: ${param.fallbackUrl}")

            val fallbackUrl = param.fallbackUrl
            // A null or empty fallback counts as failure without a second attempt.
            if (fallbackUrl.isNullOrEmpty()) {
                retCode = 1400
            } else {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))
                    receiver.activity.startActivity(intent)
                } catch (e2: Exception) {
                    logError("openExternalFlow fallback: $e2")
                    retCode = 1400
                }
            }
        } catch (e: Exception) {
            logError("openExternalFlow: $e")
            retCode = 1400
        }

        val result = JsResult.withRetCode(retCode)
        val element: JsonElement = try {
            JsonHolder.json.encodeToJsonElement(result)
        } catch (e: SerializationException) {
            logError("@Serialization \uc73c\ub85c \uc120\uc5b8\ub418\uc9c0 \uc54a\uc740 \ud074\ub798\uc2a4\uc5d0\ub294 \uc0ac\uc6a9 \ubd88\uac00! exception=$e")
            JsonObject(emptyMap())
        } catch (e: Exception) {
            logError("toJsonString exception=$e")
            JsonObject(emptyMap())
        }

        jsEvent.callback.invoke(element)
    }
}
