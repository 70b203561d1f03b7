/*
 * Error value passed to error blocks: a code, a message, an optional raw body and an optional
 * lambda that retries the request.
 */
package com.weldano.minit.model.remote

import com.weldano.minit.model.dto.BaseDto
import com.weldano.minit.model.dto.BaseV6Dto

open class CommonError(val code: ErrorCode = ErrorCode.CODE_GENERAL_ERROR, val message: String = "",
                       val body: BaseDto? = null, val bodyV6: BaseV6Dto? = null, val reload: (() -> Unit)? = null)
