/*
 * Unlike the other DTOs, this class neither extends BaseDto nor wraps its fields in a result
 * object, so Gson maps one flat JSON object directly onto it.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WidgetNoticeDto {
    @SerializedName("ntcId")
    @Expose
    var ntcId: String = ""

    @SerializedName("bltnStaDtm")
    @Expose
    var bltnStaDtm: String = ""

    @SerializedName("bltnEndDtm")
    @Expose
    var bltnEndDtm: String = ""

    /**
     * The Min/Max pairs below are held as strings, so comparisons must convert them first, because
     * "10" sorts before "9" as text.
     */
    @SerializedName("osAndMin")
    @Expose
    var osAndMin: String = ""

    @SerializedName("osAndMax")
    @Expose
    var osAndMax: String = ""

    @SerializedName("appAndLoMin")
    @Expose
    var appAndLoMin: String = ""

    @SerializedName("appAndLoMax")
    @Expose
    var appAndLoMax: String = ""

    @SerializedName("appAndUpMin")
    @Expose
    var appAndUpMin: String = ""

    @SerializedName("appAndUpMax")
    @Expose
    var appAndUpMax: String = ""

    @SerializedName("ntcTitNm")
    @Expose
    var ntcTitNm: String = ""

    @SerializedName("ntcCtt")
    @Expose
    var ntcCtt: String = ""
}
