/*
 * BaseDto response whose optional result carries one signValue string.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CertInfoDto : BaseDto() {
    @Expose
    @SerializedName(value = "result")
    var result: ResultEntity? = null

    class ResultEntity {
        @Expose
        @SerializedName(value = "signValue")
        var signvalue: String = ""
    }

    override fun toString(): String {
        // When result is null the template prints "result : null", because a null renders as null
        // in a string template.
        return "code : ${code} , result : ${result?.signvalue} message : ${debugmessage}"
    }
}
