package com.skt.tid.network.response

/**
 * What a request of the SDK ends with: its error (OK on success), and the token, the raw text or the resource map.
 */
class AuthResult(
    val errorResponse: ErrorResponse? = null,
    val tokenInfo: TokenInfo? = null,
    val result: String? = null,
    val resultMap: Map<String, Any>? = null,
) {
    constructor(errorResponse: ErrorResponse, response: String?) : this(errorResponse, null, response, null)

    constructor(networkResponse: NetworkResponse) : this(networkResponse.convertToErrorResponse())

    val internalError: ErrorResponse
        get() = ErrorResponse.Code.UNKNOWN_ERROR.errorResponse

    val isSuccess: Boolean
        get() = errorResponse?.isSuccess() == true

    override fun toString(): String = "AuthResult(errorResponse=$errorResponse, tokenInfo=$tokenInfo, result=$result)"
}
