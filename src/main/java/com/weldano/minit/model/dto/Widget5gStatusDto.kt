/*
 * Gson reads "result" as a JSON array of status objects into result. If the key is absent, the
 * list stays empty, so callers should check its size before taking an element.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Widget5gStatusDto : BaseDto() {

    @SerializedName("result")
    @Expose
    var result: List<Result> = arrayListOf()

    /**
     * The fields are val, yet Gson still fills them by reflection; Kotlin code can only read them.
     */
    class Result {

        @SerializedName("scrbPsblYn")
        @Expose
        val scrbPsblYn: String = ""

        @SerializedName("currUseYn")
        @Expose
        val currUseYn: String = ""

        @SerializedName("convRgstDtm")
        @Expose
        val convRgstDtm: String = ""

        @SerializedName("convStaDtm")
        @Expose
        val convStaDtm: String = ""

        @SerializedName("convEndDtm")
        @Expose
        val convEndDtm: String = ""

        @SerializedName("cnvtdTime")
        @Expose
        val cnvtdTime: String = ""

        @SerializedName("remTime")
        @Expose
        val remTime: String = ""
    }
}
