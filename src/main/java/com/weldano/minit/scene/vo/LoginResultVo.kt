/*
 * Carries the outcome of a login attempt as a Serializable value: a result type, error codes kept
 * apart for TID and other servers, a user-facing description, tokens and the final session. Each
 * secondary constructor delegates to the empty primary one and fills its own subset of fields, and
 * the private setters mean outside code cannot change tokens, the TID code, the description or the
 * success flag. Only constructors set success, and any later assignment to error clears it.
 */
package com.weldano.minit.scene.vo

import android.text.TextUtils
import com.weldano.minit.StringResourceIds
import com.weldano.minit.model.dto.SessionDto
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.utils.ErrorCodeHelper
import com.weldano.minit.utils.ResourceHelper
import java.io.Serializable

class LoginResultVo() : Serializable {

    /**
     * 요청 결과(오류여부, 토큰 못받은 상황 등 포함)
     */
    var resultType: String = ""

    //TID 이외의 서버와 통신 상황에서 나타난 오류 코드
    var errorCode: String = ""

    //TID 이외의 서버와 통신 상황에서 알려주는 설명
    /** ResourceHelper 사용될 수 없는 경우 처리 필요  */
    var errorDescription: String =
        ResourceHelper.getString(StringResourceIds.default_error_message)
        private set

    var errorCodeByTID: String = ""
        private set

    /**
     * 토큰을 받았을때 전달되는 값
     */
    var idToken: String = ""
        private set
     var accessToken: String = ""
        private set
     var refreshToken: String = ""
        private set

    var error: CommonError? = null
        set(value) {
            // Any assignment, null included, marks the result as failed.
            isSuccess = false
            field = value
        }

    /**
     * 로그인 성공시 최종 적으로 전달되는 서버 결과
     */
    var sessionData: SessionDto? = null

    var apiResult: String = ""

    var isSuccess = false
        private set

    constructor(errorCode: String = "") : this() {
        // The single code serves as both result type and TID error code, and success stays false.
        resultType = errorCode
        errorCodeByTID = if (TextUtils.isEmpty(errorCode)) "" else errorCode
    }

    constructor(type: String = RESULT_EMPTY, isSuccess: Boolean) : this() {
        resultType = type
        this.isSuccess = isSuccess
    }

    /**
     * 로그인 통신 결과를 전달하기 위한 형식
     */
    constructor(type: String = RESULT_EMPTY, errorCode: String = "", description: String = "") : this() {
        resultType = type
        // An empty code means success, e.g. type RESULT_ID_LOGIN with no code and no description
        // gives isSuccess true and the default error message.
        if (errorCode.isNotEmpty()) {
            errorCodeByTID = errorCode
        } else {
            isSuccess = true
        }

        if (description.isNotEmpty()) {
            errorDescription = description
        }

        // Codes that ErrorCodeHelper classes as client or server errors get its formatted message;
        // otherwise the given description, or the default message when it is empty.
        errorDescription = if (ErrorCodeHelper.isClientOrServerError(errorCodeByTID)) {
            ErrorCodeHelper.formatErrorMessage(errorCodeByTID)
        } else if (description.isEmpty()) {
            ResourceHelper.getString(StringResourceIds.default_error_message)
        } else {
            description
        }
    }

    /**
     * TID 관련 처리에서 오류난 경우 들어오게 되는 생성
     */
    constructor(
        type: String = RESULT_EMPTY,
        errorCode: String = "",
        description: String = "",
        isTidError: Boolean = false
    ) : this() {
        resultType = type
        // Routes the code to the TID or the non-TID field; this path never marks success.
        if (isTidError) {
            errorCodeByTID = errorCode
        } else {
            this.errorCode = errorCode
        }

        if (description.isNotEmpty()) {
            errorDescription = description
        }
    }

    constructor(type: String = RESULT_EMPTY, loginInfo: TidLoginInfo?) : this() {
        resultType = type
        // Success depends only on loginInfo being present; missing tokens become empty strings.
        isSuccess = loginInfo != null
        idToken = loginInfo?.idToken ?: ""
        accessToken = loginInfo?.accessToken ?: ""
        refreshToken = loginInfo?.refreshToken ?: ""
    }

    companion object {
        const val RESULT_LOGOUT = "RESULT_LOGOUT"
        const val RESULT_SIGN_UP = ""
        const val RESULT_AUTO_LOGIN = "RESULT_AUTO_LOGIN"
        const val RESULT_ID_LOGIN = "RESULT_ID_LOGIN"
        const val RESULT_EMPTY = "RESULT_EMPTY"
    }
}
