/*
 * Turns a callback-style HTTP response into the result of a suspended coroutine. The status code,
 * raw body and error are packed into an ApiResult, the body is also decoded as an optional
 * ALServiceCheckDto, and the waiting continuation is resumed with it.
 */
package com.weldano.ailayer.features.main

import com.weldano.ailayer.ALLog
import com.weldano.ailayer.network.dto.ALServiceCheckDto
import com.weldano.ailayer.utils.JsonHolder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable

internal class ApiResponseCallback(
    private val continuation: Continuation<com.weldano.ailayer.network.api.ApiResult>
) : (Int, String?, Throwable?) -> Unit {
    override fun invoke(
        statusCode: Int,
        body: String?,
        error: Throwable?
    ) {
        // A null body, or one that fails to decode, leaves the model null instead of throwing.
        val responseModel = try {
            body?.let {
                JsonHolder.json.decodeFromString(ALServiceCheckDto.serializer().nullable, it)
            }
        } catch (e: SerializationException) {
            ALLog.d("JSON_TRACE :: @Serialization 으로 선언되지 않은 클래스 객체 생성 불가! exception=${e}")
            null
        } catch (e: Exception) {
            ALLog.d("JSON_TRACE :: fromJsonString exception=${e}")
            null
        }
        
        // The raw body and error are passed on even when decoding failed, so callers can still
        // inspect them.
        continuation.resume(
            com.weldano.ailayer.network.api.ApiResult(
                statusCode,
                body,
                responseModel,
                error
            )
        )
    }
}
