/*
 * Holds a login-result response that Gson fills using the @SerializedName keys, including a nested
 * Result with a notice type and a member name. Every property has an initializer, so Gson can call
 * the no-argument constructor, and any key missing from the JSON keeps its default.
 */
package com.weldano.minit.webview.command

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResultResParams: BaseRes() {
    @SerializedName("fromDtm")
    var fromDtm: Long = 0L

    @SerializedName("result")
    var result: Result? = null

    @SerializedName("toDtm")
    var toDtm: Long = 0L

    @Expose
    @SerializedName("msg")
    var msg: String = ""

    /**
     * Stays "-1" when the response has no "code" key.
     */
    @Expose
    @SerializedName("code")
    var code: String = "-1"

    @SerializedName("serverSession")
    var session: String = ""

    @Expose
    @SerializedName("debugMessage")
    var debugmessage: String = ""

    @Expose
    @SerializedName("appName")
    var appName: String = ""

    @Expose
    @SerializedName("hostname")
    var hostName: String = ""

    @Expose
    @SerializedName("clientDebugMessage")
    var clientdebugmessage: String = ""

    @Expose
    @SerializedName("spanId")
    var spanId: String = ""

    @Expose
    @SerializedName("traceId")
    var traceid : String = ""

    @Expose
    @SerializedName("orgSpanId")
    var orgSpanId: String = ""

    @Expose
    @SerializedName("orgHostname")
    var orgHostname: String = ""

    @Expose
    @SerializedName("orgAppName")
    var orgAppName: String = ""

    @Expose
    @SerializedName("orgDebugMessage")
    var orgDebugMessage: String = ""

    @SerializedName("twm")
    var twm: String = ""

    class Result{
        @SerializedName("noticeTypCd")
        var noticeTypCd: String = ""
        @SerializedName("mbrNm")
        var mbrNm: String = ""
    }
}
