/*
 * Checks a page's API request, runs it on the IO dispatcher and hands the callback a JsResult JSON
 * element. An unknown method or an unparsable URL gives code 1201 and sends nothing. Otherwise the
 * reply carries the status and parsed body under code 0, or only the status under 1301 if a
 * throwable was reported.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.model.js.RequestApiParams
import com.weldano.ailayer.model.js.RequestApiResultParam
import com.weldano.ailayer.network.HttpMethod
import com.weldano.ailayer.network.api.ApiResult
import com.weldano.ailayer.network.api.DefaultApiRequest
import com.weldano.ailayer.network.executeRequest
import com.weldano.ailayer.utils.toJsonElementOrNull
import com.weldano.ailayer.utils.toJsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun sendApiRequestCoroutine(request: RequestApiParams, callback: (JsonElement) -> Unit) {

    // The method name is matched against HttpMethod entry names ignoring case, and a name matching
    // none leads to the 1201 reply.
    val method = HttpMethod.entries.firstOrNull { it.name.equals(request.method, ignoreCase = true) }
    // runCatching turns an exception thrown by the URL constructor into a failure instead of
    // letting it propagate.
    val url = runCatching { URL(request.url) }

    when {
        method == null ->
            callback(JsResult.withRetCode(1201).toJsonElement())

        url.isFailure ->
            callback(
                JsResult.withRetCode(1201).toJsonElement()
            )

        else -> {
            val apiRequest = DefaultApiRequest(
                url = request.url,
                endpoint = method,
                // Only primitive header values are forwarded, as plain strings
                requestHeaders = (request.headers?.mapNotNull { (key, value) ->
                    try {
                        // jsonPrimitive throws for objects and arrays, and the catch turns that
                        // into null so mapNotNull drops the header.
                        value.jsonPrimitive.content
                    } catch (e: Exception) {
                        null
                    }?.let { key to it }
                }?.toMap(HashMap<String, String>()) ?: HashMap<String, String>())
                    .apply {
                        // A present maxSession is sent as the bridge-token header and replaces any
                        // page-supplied header of that name.
                        request.maxSession?.let { put("bridge-token", it) }
                    },
                jsonObject = request.bodyParams
            )

            // Turns the callback-based executeRequest into a suspension, and a second resume of
            // the same continuation would throw.
            val result = suspendCoroutine<ApiResult> { continuation ->
                CoroutineScope(Dispatchers.IO).launch {
                    executeRequest(apiRequest) { code, body, t -> continuation.resume(ApiResult(code, body, null, t)) }
                }
            }

            // A null throwable counts as success whatever the status, so a 404 reply still gets
            // code 0 with its body.
            if (result.throwable == null) {
                callback(
                    JsResult(
                        0,
                        RequestApiResultParam(
                            statusCode = result.statusCode,
                            response = result.body?.toJsonElementOrNull()
                        )
                    ).toJsonElement()
                )
            } else {
                callback(
                    JsResult(
                        1301,
                        RequestApiResultParam(
                            statusCode = result.statusCode,
                            response = null
                        )
                    ).toJsonElement()
                )
            }
        }
    }
}
