/*
 * Alternative response envelope keyed by respCode and respMsg, with a nested block object that
 * defaults to an empty BlockData so callers can read block without a null check.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseV6Dto {

    @Expose
    @SerializedName("respCode")
    val respCode: String = ""

    @Expose
    @SerializedName("respMsg")
    var msg: String = ""

    @Expose
    @SerializedName("block")
    var block: BlockData = BlockData()

    class BlockData {
        // Unlike BaseDto, these times are strings, defaulting to "0".
        @SerializedName("fromDtm")
        var fromDtm: String = "0"

        @SerializedName("toDtm")
        var toDtm: String = "0"

        @SerializedName("url")
        val url: String = ""
    }

    override fun toString(): String {
        return """
        |respCode : $respCode
        |respMsg : $msg
        """.trimMargin()
    }
}
