/*
 * Here "result" is a single JSON object, not an array, mapped into SwitchableData; numeric-looking
 * values also arrive as strings.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Widget5gSwitchableDataDto : BaseDto() {

    @Expose
    @SerializedName(value = "result")
    var result: SwitchableData = SwitchableData()

    /**
     * The explicit empty constructor lets Gson use the empty-string defaults for absent keys.
     */
    class SwitchableData() {

        @Expose
        @SerializedName(value = "brwsPsblYn")
        val brwsPsblYn: String = ""

        @Expose
        @SerializedName(value = "cnvtPsblYn")
        val cnvtPsblYn: String = ""

        @Expose
        @SerializedName(value = "dataRemQty")
        val dataRemQty: String = ""

        @Expose
        @SerializedName(value = "reqCnt")
        val reqCnt: String = ""
    }
}
