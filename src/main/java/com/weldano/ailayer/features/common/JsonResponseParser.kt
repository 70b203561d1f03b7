/*
 * Turns a callback-style HTTP response into the result of a suspended coroutine. When invoked with
 * a status code, a body and an error, it decodes the body as a nullable FlowControlResponse. It
 * then resumes the continuation with an ApiResult that holds all four values.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.network.api.ApiResult
import com.weldano.ailayer.network.dto.FlowControlResponse
import com.weldano.ailayer.utils.JsonHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable

class JsonResponseParser(
    private val continuation: Continuation<ApiResult>
) : (Int, String?, Throwable?) -> Unit {
    override fun invoke(statusCode: Int, body: String?, t: Throwable?) {
        // A null body skips decoding and gives a null result. A decoding failure is logged and
        // also gives null, while the raw body is still returned.
        val result = body?.let {
            try {
                val serializer = FlowControlResponse.serializer()
                JsonHolder.json.decodeFromString(serializer.nullable, body)
            } catch (e: SerializationException) {
                LogUtil.error("JSON_TRACE :: @Serialization 으로 선언되지 않은 클래스 객체 생성 불가! exception=$e")
                null
            } catch (e: Exception) {
                LogUtil.error("JSON_TRACE :: fromJsonString exception=$e")
                null
            }
        }

        // This should be invoked at most once, because a continuation can be resumed only once.
        continuation.resume(
            ApiResult(
                statusCode = statusCode,
                body = body,
                result = result,
                t = t
            )
        )
    }
}
