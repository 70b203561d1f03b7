/*
 * Gson model for one entry of the "mainNotice" array, holding a title, a posting window and two
 * identifiers.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MainNoticeDto {

    @Expose
    @SerializedName("ntcTitNm")
    var ntcTitNm: String = ""
    /**
     * Posting start and end stay raw strings, because nothing here parses them as dates.
     */
    @Expose
    @SerializedName("bltnStaDtm")
    var bltnStaDtm: String = ""
    @Expose
    @SerializedName("bltnEndDtm")
    var bltnEndDtm: String = ""
    @Expose
    @SerializedName("ntcId")
    var ntcId: String = ""
    @Expose
    @SerializedName("bltnSeq")
    var bltnSeq: String = ""

}
