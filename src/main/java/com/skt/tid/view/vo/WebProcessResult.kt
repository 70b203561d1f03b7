/*
 * Turns the raw string a web flow hands back into a classified result. The init block picks a
 * ResultType from the bridge's WebResultType and, for login and resource results, from the query
 * parameters it finds, while filling errorCode and errorMessage. Callers then read getResultType,
 * errorResponse, getExtraResult and getReturnScheme, and the public setters can overwrite the
 * type, extra result and return scheme afterwards. Query strings are parsed either by
 * splitQueryMessage or by Uri.getQueryParameter.
 */
package com.skt.tid.view.vo

import android.net.Uri
import android.webkit.URLUtil
import androidx.annotation.Keep
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.extension.isNotNullOrEmpty
import com.skt.tid.utils.extension.urlDecode
import com.skt.tid.utils.extension.urlEncode
import com.skt.tid.view.webview.WebViewBridge

/**
 * A model class that holds a web result
 */
class WebProcessResult @JvmOverloads constructor(processType: WebViewBridge.WebResultType?, result: String? = null, returnScheme: String? = null) {

    /**
     * Starts as the raw input. The init branches may replace it with a URL-decoded form, which is
     * the decoded location for display-based login results.
     */
    private var result: String? = null
    private var displayType: String? = null
    var errorCode: String? = null
    var errorMessage: String? = null
    private var returnScheme: String? = null
    /**
     * Default type, kept by any branch that does not assign another one.
     */
    private var resultType: ResultType = ResultType.TYPE_ERROR
    /**
     * Parameters of a successful resource result, minus error_code. It stays null for every other
     * branch unless set through the public setter.
     */
    private var extraResult: Map<String, String>? = null

    @Keep
    companion object {
        /**
         * Query key for the error code in login and in-app results; resource results use
         * RESPONSE_RESOURCE instead.
         */
        const val RESPONSE_INAPP = "error"
        const val RESPONSE_RESOURCE = "error_code"
        const val ERROR_DESCRIPTION = "error_description"

        enum class ResultType {
            TYPE_URL,
            TYPE_SCHEME,
            TYPE_ERROR,
            TYPE_RESOURCE,
            TYPE_REOPEN_WEBVIEW,
            TYPE_REOPEN_INAPP,
            TYPE_ERROR_URL,
            TYPE_ERROR_CUSTOMTAB,
            TYPE_ERROR_WEBVIEW_NOT_INSTALLED,
        }
    }

    /**
     * Both fields are assigned before the when so the branches can parse and decode this.result. A
     * null processType matches no constant and falls to the else branch.
     */
    init {
        this.result = result
        this.returnScheme = returnScheme
        when (processType) {
            WebViewBridge.WebResultType.WEBVIEW_MAIN_APP_TO_APP_LOGIN_RESULT, WebViewBridge.WebResultType.WEBVIEW_MAIN_LOGIN_RESULT -> {
                // Here the result is itself a query string such as
                // display=redirect&location=<encoded URL>.
                val map = splitQueryMessage(this.result)
                displayType = map["display"]

                if (isNotNullOrEmpty(displayType)) {
                    this.result = urlDecode(map["location"])
                    val uri = Uri.parse(this.result)

                    // For these display types the decoded location is the URL. Its error and
                    // error_description parameters, or null when absent, become the error fields.
                    if (displayType == "redirect" || displayType == "page" || displayType == "webview") {
                        resultType = ResultType.TYPE_URL
                        setError(query(uri, RESPONSE_INAPP), query(uri, ERROR_DESCRIPTION))
                    } else if (displayType == "scheme") {
                        resultType = ResultType.TYPE_SCHEME
                        // A callback parameter holds a nested query string whose error fields are
                        // used. Otherwise the location's own query is parsed only when it has an
                        // error parameter; with neither, the error fields stay null.
                        if (isNotNullOrEmpty(query(uri, "callback"))) {
                            checkQueryError(query(uri, "callback"))
                        } else if (isNotNullOrEmpty(query(uri, RESPONSE_INAPP))) {
                            checkQueryError(uri.query)
                        }
                    } else {
                        // Any other display value parses getResult(), which is the decoded
                        // location or, when that is empty, the string built from the current error
                        // fields.
                        resultType = ResultType.TYPE_ERROR
                        checkQueryError(getResult())
                    }
                } else {
                    // With no display value, an http or https result is treated as a direct URL.
                    // Otherwise an error key in the parsed map sets the error fields, or
                    // EMPTY_RESULT does if that key is missing.
                    if (URLUtil.isNetworkUrl(this.result)) {
                        resultType = ResultType.TYPE_URL
                        val uri = Uri.parse(this.result)
                        setError(query(uri, RESPONSE_INAPP), query(uri, ERROR_DESCRIPTION))
                    } else if (map.containsKey(RESPONSE_INAPP)) {
                        resultType = ResultType.TYPE_ERROR
                        setError(map)
                    } else {
                        resultType = ResultType.TYPE_ERROR
                        setError(ErrorResponse.Code.EMPTY_RESULT)
                    }
                }
            }
            // Parameters are read from the still-encoded result before it is decoded. An error
            // other than "0" comes first and keeps TYPE_ERROR, then code, then turl. For example,
            // error=0&code=abc gives TYPE_URL.
            WebViewBridge.WebResultType.APPVIEW_MAIN_LOGIN_RESULT -> {
                val uri = Uri.parse(this.result)
                val code = query(uri, "code")
                val turl = query(uri, "turl")
                val error = query(uri, RESPONSE_INAPP)
                this.result = urlDecode(this.result)
                if (error != null && "0" != error) {
                    setError(error, urlDecode(query(uri, ERROR_DESCRIPTION)))
                } else if (isNotNullOrEmpty(code)) {
                    resultType = ResultType.TYPE_URL
                } else if (isNotNullOrEmpty(turl)) {
                    resultType = ResultType.TYPE_REOPEN_WEBVIEW
                } else {
                    setError(ErrorResponse.Code.ERROR_INVALID_RESULT)
                }
            }
            // Resource results are decoded first and always typed TYPE_RESOURCE, even on error. A
            // missing error_code becomes "", so both "" and "0" count as success.
            WebViewBridge.WebResultType.WEBVIEW_RESOURCE_RESULT -> {
                this.result = urlDecode(this.result)
                resultType = ResultType.TYPE_RESOURCE
                val uri = Uri.parse(this.result)
                val error = query(uri, RESPONSE_RESOURCE)?:""

                if (error.isEmpty() || "0" == error) {
                    setExtraResult(uri.query.toString())
                } else {
                    setError(error, query(uri, ERROR_DESCRIPTION))
                }
            }
            // Unlike the app-view login branch, the result is decoded only on success; an error
            // keeps the raw result and TYPE_ERROR.
            WebViewBridge.WebResultType.WEBVIEW_REOPEN_INAPP_RESULT -> {
                val uri = Uri.parse(this.result)
                val error = query(uri, RESPONSE_INAPP)
                if (error != null && "0" != error) {
                    setError(error, urlDecode(query(uri, ERROR_DESCRIPTION)))
                } else {
                    this.result = urlDecode(this.result)
                    resultType = ResultType.TYPE_REOPEN_INAPP
                }
            }
            WebViewBridge.WebResultType.APPVIEW_INVALID_LOGIN_URL -> {
                setError(ErrorResponse.Code.ERROR_INVALID_LOGIN_URL)
                resultType = ResultType.TYPE_ERROR_URL
            }
            WebViewBridge.WebResultType.APPVIEW_FAIL_CUSTOM_TAB -> {
                setError(ErrorResponse.Code.ERROR_LOAD_CUSTOM_TAB)
                resultType = ResultType.TYPE_ERROR_CUSTOMTAB
            }
            WebViewBridge.WebResultType.WEBVIEW_NOT_AVAILABLE -> {
                setError(ErrorResponse.Code.ERROR_WEBVIEW_NOT_AVAILABLE)
                resultType = ResultType.TYPE_ERROR_WEBVIEW_NOT_INSTALLED
            }
            // This branch and the next two only set an error, so these results keep the default
            // TYPE_ERROR.
            WebViewBridge.WebResultType.WEBVIEW_OPEN_BROWSER -> setError(ErrorResponse.Code.WEB_OPEN_ERROR)
            WebViewBridge.WebResultType.WEBVIEW_MAIN_CLOSE ->
                setError(ErrorResponse.Code.USER_CANCEL)
            else -> {
                setError(ErrorResponse.Code.UNKNOWN_RESULT)
            }
        }
    }

    /**
     * Reads error and error_description out of a raw query string; a missing key sets that field
     * to null.
     */
    private fun checkQueryError(query: String?) {
        val map = splitQueryMessage(query)
        setError(map[RESPONSE_INAPP], map[ERROR_DESCRIPTION])
    }

    /**
     * Joins the values without encoding, so a null argument appears as the text null. For example,
     * ("E1", "bad") gives error=E1&error_description=bad.
     */
    private fun getErrorMap(errorCode: String?, errorMessage: String?): String? {
        return RESPONSE_INAPP + "=" + errorCode + "&" + ERROR_DESCRIPTION + "=" + errorMessage
    }

    private fun query(uri: Uri, key: String): String? {
        return uri.getQueryParameter(key)
    }

    fun getResultType(): ResultType {
        return resultType
    }

    fun setResultType(resultType: ResultType) {
        this.resultType = resultType
    }

    private fun setError(errorCode: String?, errorMessage: String?) {
        this.errorCode = errorCode
        this.errorMessage = errorMessage
    }

    private fun setError(map: HashMap<String, String>) {
        setError(map[RESPONSE_INAPP], map[ERROR_DESCRIPTION])
    }

    /**
     * A null code becomes the text "null" through toString on the null-safe chain, and the message
     * becomes null.
     */
    private fun setError(errorCode: ErrorResponse.Code?) {
        setError(errorCode?.code.toString(), errorCode?.message)
    }

    /**
     * Built fresh on each read from the current error fields, so later assignments to errorCode or
     * errorMessage are reflected.
     */
    val errorResponse: ErrorResponse
        get() = ErrorResponse(errorCode, errorMessage)

    /**
     * Drops error_code so that only the other parameters remain. For example, error_code=0&id=7
     * gives {id=7}.
     */
    private fun setExtraResult(errors: String?) {
        val map = splitQueryMessage(errors)
        map.remove(RESPONSE_RESOURCE)
        extraResult = map
    }

    fun getExtraResult(): Map<String, String>? {
        return extraResult
    }

    fun setExtraResult(extraResult: Map<String, String>?) {
        this.extraResult = extraResult
    }

    fun setReturnScheme(returnScheme: String?) {
        this.returnScheme = returnScheme
    }

    /**
     * Splits on & and then on the first = only, so values may contain =. A pair without = maps to
     * "", a later duplicate key overwrites an earlier one, and null input gives an empty map.
     */
    private fun splitQueryMessage(msg: String?): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        msg?.let {
            for (s in it.split("&".toRegex()).toTypedArray()) {
                s?.split("=".toRegex(), limit = 2)?.toTypedArray()?.let {
                    if(it.isEmpty()) { return@let }
                    map[it[0]] = if (it.size > 1) it[1] else ""
                }
            }
        }
        return map
    }

    /**
     * Falls back to the built error string when no result is held, so this never returns null or
     * an empty string.
     */
    fun getResult(): String? {
        if (result.isNullOrEmpty()) {
            return getErrorMap(errorCode, errorMessage)
        }
        return result
    }

    // Builds the URL handed back to the caller's return scheme
    fun getReturnScheme(): String {
        var result = getResult() ?: ""
        if (result.length == 0) {
            result = "${returnScheme}?${ getErrorMap(
                ErrorResponse.Code.EMPTY_RESULT.code.toString(),
                ErrorResponse.Code.EMPTY_RESULT.message
                )}"
            if (errorCode.isNullOrEmpty()) {
                result = "${returnScheme}?${getErrorMap(errorCode, errorMessage)}"
            }
        } else {
            if(!result.startsWith(returnScheme ?:"")) {
                result = if (URLUtil.isNetworkUrl(result)) {
                    "${returnScheme}?callback=${urlEncode(result)}"
                } else {
                    "${returnScheme}?$result"
                }
            }
        }
        return result
    }
}
