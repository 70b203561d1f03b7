/*
 * Holds the outcome of one SSO step: a result type plus error code, description, tokens, login ID
 * and login flags. Each constructor fills a different subset: nothing, a result type that doubles
 * as an error code, an error code with a message, or a string map parsed from the SSO response.
 * Setting error at any time clears isSuccess. Most properties have private setters, so after
 * construction only resultType, errorCode, apiResult, sessionData and error can be changed from
 * outside, while ssoLoginIdList is a mutable list filled by callers.
 */
package com.weldano.minit.scene.vo

import android.text.TextUtils
import com.weldano.minit.R
import com.weldano.minit.model.dto.SessionDto
import com.weldano.minit.model.remote.CommonError
import java.io.Serializable
import ta.ErrorCodeMapper
import ta.StringProvider

@Suppress("serial")
class SSOResultVo: Serializable {

    var resultType: String = ""
    var errorCode : String = ""
    var errorCodeByTID: String = ""
        private set
    var errorDescription : String = StringProvider.get(R.string.default_error_message)
        private set
    var state: String = ""
        private set
    var idToken: String = ""
        private set
    var issuingType : String = ""
        private set
    var loginID: String = ""
        private set
    var apiResult: String = ""
    var sessionData : SessionDto? = null
    /**
     * Assigning any error, even null, forces isSuccess to false before the value is stored.
     */
    var error: CommonError? = null
        set(error) {
            this.isSuccess = false
            field = error
        }

    var isSuccess: Boolean = false
        private set
    var isValidate: Boolean = false
        private set
    var isLocalAutoLoginYn: Boolean = false
        private set
    var isAutoLogin: Boolean = false
        private set

    val ssoLoginIdList = ArrayList<SSOLoginData>()

    constructor() {
        this.resultType = ""
    }

    /**
     * The given code becomes both the result type and errorCodeByTID.
     */
    constructor(errorCode: String = "") {
        this.resultType = errorCode
        this.errorCodeByTID = if (TextUtils.isEmpty(errorCode)) "" else errorCode
    }

    /**
     * An empty description keeps the default error message from the string resources.
     */
    constructor(errorCode: String = "", description: String = "") {
        this.errorCode = errorCode
        if (description.isNotEmpty()) {
            this.errorDescription = description
        }
    }

    constructor(type: String = RESULT_EMPTY, resultMap: HashMap<String, String>) {
        this.resultType = type
        // Success only when the map's error entry is exactly "0"; a missing key gives false.
        this.isSuccess = TextUtils.equals("0", resultMap["error"])
        this.errorCodeByTID = resultMap["error"] ?: ""
        this.isValidate = TextUtils.equals("Y", resultMap["validate_yn"])

        // A code known to ErrorCodeMapper takes its mapped text over the map's error_description;
        // otherwise the map text is used, then the default message.
        this.errorDescription = if (ErrorCodeMapper.isMapped(this.errorCodeByTID)) {
            ErrorCodeMapper.describe(this.errorCodeByTID)
        } else {
            resultMap["error_description"] ?: StringProvider.get(R.string.default_error_message)
        }
        this.state = resultMap["state"] ?: ""
        this.idToken = resultMap["id_token"] ?: ""
        this.issuingType = resultMap["ist"] ?: ""

        this.isLocalAutoLoginYn = TextUtils.equals("Y", resultMap["local_auto_login_yn"] ?: "N")
        this.isAutoLogin = TextUtils.equals("Y", resultMap["auto_login_yn"] ?: "N")

        // sso_login_id wins when non-empty; for example, an empty sso_login_id with login_id "abc"
        // gives "abc", and both missing give an empty string.
        this.loginID = (if (TextUtils.isEmpty(resultMap["sso_login_id"])) resultMap["login_id"] else resultMap["sso_login_id"])
                ?: ""
    }

    companion object {

        const val RESULT_EMPTY = "RESULT_EMPTY"

        const val RESULT_SSO_LOGOUT = "RESULT_SSO_LOGOUT"
        const val RESULT_ID_LOGIN = "RESULT_ID_LOGIN"
        const val RESULT_SHOW_SSO_LIST = "RESULT_SHOW_SSO_LIST"
        const val RESULT_LOGOUT = "RESULT_LOGOUT"
        const val RESULT_AUTO_LOGIN = "RESULT_AUTO_LOGIN"
        const val RESULT_SHOW_ID_LOGIN = "RESULT_SHOW_ID_LOGIN"
    }
}
