/*
 * Serves as the coroutine exception handler for a single request: it maps the thrown exception to
 * an error response, writes an error log, and reports the failure to the request's callback. The
 * `when` checks types in order, so an exception matching an earlier branch takes that branch. Any
 * type not listed becomes the internal error of a new AuthResult.
 */
package com.skt.tid

import com.google.gson.JsonSyntaxException
import com.skt.tid.exception.TidDecryptException
import com.skt.tid.exception.TidEmptyResultException
import com.skt.tid.exception.TidEncryptException
import com.skt.tid.exception.TidInvalidResultException
import com.skt.tid.exception.TidInvalidUrlException
import com.skt.tid.exception.TidLoadCustomTabException
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse.Code
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ErrorHandler(
    private val requestContext: TidAuthLib.RequestContext,
    private val tidAuthLib: TidAuthLib
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        with(requestContext) {
            val errorResponse = when (exception) {
                is TidEncryptException -> Code.ERROR_ENCRYPT.errorResponse
                is TidDecryptException -> Code.ERROR_DECRYPT.errorResponse
                is TidEmptyResultException -> Code.ERROR_EMPTY_RESULT.errorResponse
                is TidInvalidResultException -> Code.ERROR_INVALID_RESULT.errorResponse
                is TidLoadCustomTabException -> Code.ERROR_LOAD_CUSTOM_TAB.errorResponse
                is TidInvalidUrlException -> Code.ERROR_INVALID_LOGIN_URL.errorResponse
                is IOException -> Code.HTTP_IO_EXCEPTION.errorResponse
                is JsonSyntaxException -> Code.ERROR_JSON_FORMAT.errorResponse
                else -> AuthResult().internalError
            }
            // I/O failures are still reported to the callback but are not written to the error
            // log; every other mapped error is logged with the request's builder and URI.
            if (!Code.HTTP_IO_EXCEPTION.equalsCode(errorResponse.errorCode)) {
                tidAuthLib.insertErrorLog(
                    this.context,
                    exception,
                    authorizeRequestBuilder,
                    errorResponse,
                    requestUri
                )
            }
            // With a null callback the error is only logged and no caller is notified.
            callback?.let {
                tidAuthLib.sendFailResult(errorResponse, it)
            }
        }
    }
}
