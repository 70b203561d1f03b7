/*
 * Routes one message from the page's JavaScript to a bridge member chosen by reflection and makes
 * sure the page hears back when that fails. invoke looks for a member of the bridge's runtime
 * class whose JsMethod name equals request.command. It calls that member with the bridge as
 * receiver and the request as its only argument. When nothing matches or the call throws,
 * errorElement turns a JsResult built by withRetCode into JSON and sends it through
 * bridge.getJsCaller for the same request. A successful call sends nothing from here, so replying
 * is then up to the invoked member.
 */
package com.weldano.ailayer.features.view

import com.weldano.ailayer.features.common.withRetCode
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.JsonHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.reflect.full.findAnnotation

internal class BridgeCallCoroutine(val bridge: ALWebBridge, val request: JsMessage) {
    fun invoke() {

        // Dispatch is by the JsMethod annotation matching request.command; if several members
        // share a name, the first found wins.
        val kFunction = bridge::class.members.find {
            it.findAnnotation<JsMethod>()?.name == request.command
        }

        if (kFunction == null) {
            "Not Defined Function".logw()

            val jsResult: JsResult<Nothing> = JsResult.withRetCode(1100)
            bridge.getJsCaller(request).call(jsResult.errorElement())
            return
        }

        try {
            kFunction.call(bridge, request)
        } catch (e: java.lang.reflect.InvocationTargetException) {
            "[postMessage] InvocationTargetException: $e \n ${e.targetException.stackTraceToString()}".loge()

            // Reflection wraps anything thrown inside the member in InvocationTargetException;
            // targetException holds the real stack trace logged above.
            val jsResult: JsResult<Nothing> = JsResult.withRetCode(1400)
            bridge.getJsCaller(request).call(jsResult.errorElement())
        } catch (e: Exception) {
            "".loge()

            val jsResult: JsResult<Nothing> = JsResult.withRetCode(1400)
            bridge.getJsCaller(request).call(jsResult.errorElement())
        }
    }

    /**
     * Returns an empty JSON object when encoding fails, so the page is still called back.
     */
    private fun JsResult<Nothing>.errorElement(): JsonElement {
        return try {
            JsonHolder.json.encodeToJsonElement(this)
        } catch (e1: SerializationException) {
            "@Serialization 으로 선언되지 않은 클래스에는 사용 불가! exception=$e1".loge()
            JsonObject(emptyMap())
        } catch (e1: Exception) {
            "toJsonString exception=$e1".loge()
            JsonObject(emptyMap())
        }
    }
}
