/*
 * Gson model of one notice with six string fields, each defaulting to "". It does not extend
 * BaseDto, so it has none of the envelope fields such as code or msg.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EmrNoticeDto {
    @Expose
    @SerializedName(value = "bltnStaDtm")
    var bltnStaDtm: String = ""
    @Expose
    @SerializedName(value = "bltnEndDtm")
    var bltnEndDtm: String = ""
    @Expose
    @SerializedName(value = "ntcId")
    var ntcId: String = ""
    @Expose
    @SerializedName(value = "ntcTitNm")
    var ntcTitNm: String = ""
    @Expose
    @SerializedName(value = "ntcCtt")
    var ntcCtt: String = ""
    @Expose
    @SerializedName(value = "ntcReqRsnCtt")
    var ntcReqRsnCtt: String = ""
}
