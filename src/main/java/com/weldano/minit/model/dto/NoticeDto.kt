/*
 * Gson model for one notice read from the "result" array of NoticesDto.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NoticeDto {

    /**
     * Defaults apply when a key is absent: osType becomes "A" and both dates become "0".
     */
    @Expose
    @SerializedName("osType")
    var osType: String = "A"
    @Expose
    @SerializedName("title")
    var title: String = ""
    @Expose
    @SerializedName("cont")
    var cont: String = ""
    /**
     * Dates stay strings, and "0" is the value left when the server sends none.
     */
    @Expose
    @SerializedName("startDt")
    var startDt: String = "0"
    @Expose
    @SerializedName("endDt")
    var endDt: String = "0"

}
