/*
 * Shared response envelope extended by other DTOs, holding the status code, messages and tracing
 * fields that Gson fills from a response's top level. Each field has a non-null default that stays
 * when its key is absent, so code reads "-1" if no code arrives.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseDto {
    @SerializedName(value = "fromDtm")
    var fromDtm: Long = 0L

    @SerializedName(value = "toDtm")
    var toDtm: Long = 0L

    @SerializedName(value = "title")
    var title: String = ""

    @Expose
    @SerializedName(value = "msg")
    var msg: String = ""

    @Expose
    @SerializedName(value = "code")
    var code: String = "-1"

    @SerializedName(value = "serverSession")
    var session: String = ""

    @Expose
    @SerializedName(value = "debugMessage")
    var debugmessage: String = ""

    @Expose
    @SerializedName(value = "appName")
    var appName: String = ""

    @Expose
    @SerializedName(value = "hostname")
    var hostName: String = ""

    @Expose
    @SerializedName(value = "clientDebugMessage")
    var clientdebugmessage: String = ""

    @Expose
    @SerializedName(value = "spanId")
    var spanId: String = ""

    @Expose
    @SerializedName(value = "traceId")
    var traceid: String = ""

    @Expose
    @SerializedName(value = "orgSpanId")
    var orgSpanId: String = ""

    @Expose
    @SerializedName(value = "orgHostname")
    var orgHostname: String = ""

    @Expose
    @SerializedName(value = "orgAppName")
    var orgAppName: String = ""

    @Expose
    @SerializedName(value = "orgDebugMessage")
    var orgDebugMessage: String = ""


    /**
     * trimMargin strips each line up to the bar and drops the blank first and last lines, giving
     * one "label : value" line per field.
     */
    override fun toString(): String {
        return """
        |Code : $code
        |msg : $msg
        |fromDtm : $fromDtm
        |toDtm : $toDtm
        |DebugMsg : $debugmessage
        |ClientMsg : $clientdebugmessage
        |traceid : $traceid
        |orgHostname : $orgHostname
        |orgDebugMessage : $orgDebugMessage
        """.trimMargin()
    }


}
