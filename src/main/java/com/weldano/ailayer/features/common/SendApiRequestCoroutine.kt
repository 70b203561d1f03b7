package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult2
import com.weldano.ailayer.model.js.RequestApiParams
import com.weldano.ailayer.model.js.RequestApiResultParam
import com.weldano.ailayer.network.HttpMethod
import com.weldano.ailayer.network.api.ApiResult
import com.weldano.ailayer.network.api.DefaultApiRequest
import com.weldano.ailayer.network.executeRequest
import com.weldano.ailayer.utils.toJsonElementOrNull
import com.weldano.ailayer.utils.toJsonString
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun sendApiRequestCoroutine(request: RequestApiParams, callback: (JsonElement) -> Unit) {

    val method = HttpMethod.entries.firstOrNull { it.name.equals(request.method, ignoreCase = true) }
    val url = runCatching { URL(request.url) }

    when {
        method == null ->
            callback(JsResult2.errorResult(1201).toJsonString())

        url.isFailure ->
            callback(
                JsResult2.errorResult(1201).toJsonString()
            )

        else -> {
            val apiRequest = DefaultApiRequest(
                url = request.url,
                method = method,
                // Only primitive header values are forwarded, as plain strings
                headers = (request.headers?.mapNotNull { (key, value) ->
                    try {
                        value.jsonPrimitive.content
                    } catch (e: Exception) {
                        null
                    }?.let { key to it }
                }?.toMap(HashMap<String, String>()) ?: HashMap<String, String>())
                    .apply {
                        request.maxSession?.let { put("bridge-token", it) }
                    },
                body = request.bodyParams
            )

            val result = suspendCoroutine<ApiResult> { continuation ->
                executeRequest(apiRequest) { continuation.resume(it) }
            }

            if (result.throwable == null) {
                callback(
                    JsResult2(
                        code = 0,
                        data = RequestApiResultParam(
                            statusCode = result.statusCode,
                            body = result.body?.toJsonElementOrNull()
                        )
                    ).toJsonString()
                )
            } else {
                callback(
                    JsResult2(
                        code = 1301,
                        data = RequestApiResultParam(
                            statusCode = result.statusCode,
                            body = null
                        )
                    ).toJsonString()
                )
            }
        }
    }
}
