package com.skt.tid.network.response

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * One HTTP answer: the status [code] and its body in [response].
 */
class NetworkResponse(val code: Int, var response: String) {
    var headers: Map<String, List<String>>? = null
    var tag: Any? = null

    val HTTP_SUCCESS: Boolean
        get() = code in 200..399
}

/**
 * The server's error body ({"error": code, "error_description": text}) as an [ErrorResponse]; a body that is not
 * such JSON keeps the status code and the body as message.
 */
fun NetworkResponse.convertToErrorResponse(): ErrorResponse {
    try {
        val json = Gson().fromJson(response, JsonObject::class.java)
        if (json != null && json.has("error")) {
            return ErrorResponse(json.get("error").asString, json.get("error_description")?.asString)
        }
    } catch (e: Exception) {
    }
    return ErrorResponse(code.toString(), response)
}
