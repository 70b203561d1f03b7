/*
 * Gson model for the home screen's notices: at most one notice each of two kinds, plus a list of
 * main notices.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class HomeNoticeInfoDto {

    @Expose
    @SerializedName("emrNotice")
    var emrNotice: EmrNoticeDto? = null

    @Expose
    @SerializedName("wdgNotice")
    var widgetNotice: WidgetNoticeDto? = null

    /**
     * Starts as an empty list, so a response without a "mainNotice" key still leaves a list to
     * iterate.
     */
    @Expose
    @SerializedName("mainNotice")
    var mainNoticeList = ArrayList<MainNoticeDto>()

}
