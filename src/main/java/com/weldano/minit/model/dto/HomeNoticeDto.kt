/*
 * BaseDto response whose "result" key maps into homeNoticeInfo, which stays null when absent.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomeNoticeDto : BaseDto() {
    @Expose
    @SerializedName(value = "result")
    var homeNoticeInfo: HomeNoticeInfoDto? = null
}
