package com.skt.tid.network.response

/**
 * An SDK or server error: [errorCode] is the numeric code as text ("0" is OK), [errorMessage] its description.
 */
class ErrorResponse(val errorCode: String?, val errorMessage: String?) {

    constructor(code: Code) : this(code.code.toString(), code.message)

    fun isSuccess(): Boolean = Code.OK.equalsCode(errorCode)

    /** The sign-in server refused the token itself (it cannot be refreshed). */
    val isInvalidToken: Boolean
        get() = Code.INVALID_TOKEN.equalsCode(errorCode)

    /** The error as the page/result map reports it, under the given code when this one has none. */
    fun toMap(code: Code): Map<String, String> =
        mapOf("error" to (errorCode ?: code.code.toString()), "error_description" to (errorMessage ?: code.message))

    override fun toString(): String = "ErrorResponse(errorCode=$errorCode, errorMessage=$errorMessage)"

    enum class Code(val code: Int, val message: String) {
        OK(0, "success"),
        USER_CANCEL(1001, "user canceled"),
        APP_TO_APP_LOGIN_CANCEL(1002, "app to app login canceled"),
        NO_CLIENT_ID(1003, "client id is not set"),
        ERROR_NOT_INITIALIZED(1004, "sdk is not initialized"),
        ERROR_PREVIOUS(1005, "previous request is not completed"),
        ERROR_REQUEST_DATA(1006, "invalid request data"),
        NO_TOKEN(1007, "no token"),
        NOT_FOUND_SCHEME(1008, "scheme not found"),
        WEB_OPEN_ERROR(1009, "web page could not be opened"),
        ERROR_WEBVIEW_NOT_AVAILABLE(1010, "webview is not available"),
        ERROR_LOAD_CUSTOM_TAB(1011, "custom tab could not be loaded"),
        ERROR_INVALID_LOGIN_URL(1012, "invalid login url"),
        ERROR_NO_RESPONSE_LOGIN(1013, "no response from login"),
        EMPTY_RESULT(1014, "empty result"),
        ERROR_EMPTY_RESULT(1015, "empty result from server"),
        ERROR_INVALID_RESULT(1016, "invalid result from server"),
        ERROR_JSON_FORMAT(1017, "invalid json format"),
        ERROR_ENCRYPT(1018, "encrypt error"),
        ERROR_DECRYPT(1019, "decrypt error"),
        TOKEN_RESTORE_SUCCESS(1020, "token restored"),
        TOKEN_RESTORE_FAILURE(1021, "token restore failed"),
        UNKNOWN_RESULT(1022, "unknown result"),
        HTTP_IO_EXCEPTION(1100, "network error"),
        UNKNOWN_ERROR(1999, "unknown error"),
        INVALID_TOKEN(4012, "invalid token"),
        INVALID_ACCESS_TOKEN(4014, "invalid access token");

        val errorResponse: ErrorResponse
            get() = ErrorResponse(this)

        fun getErrorResponse(description: String): ErrorResponse = ErrorResponse(code.toString(), description)

        fun equalsCode(errorCode: String?): Boolean = code.toString() == errorCode

        fun toMap(): Map<String, String> = errorResponse.toMap(this)
    }

    companion object {
        fun OK(authResult: AuthResult?): Boolean = authResult?.errorResponse?.isSuccess() == true
    }
}

fun isInvalidAccessToken(errorResponse: ErrorResponse?): Boolean =
    ErrorResponse.Code.INVALID_ACCESS_TOKEN.equalsCode(errorResponse?.errorCode)

@JvmName("isInvalidAccessTokenExt")
fun ErrorResponse?.isInvalidAccessToken(): Boolean = isInvalidAccessToken(this)
