/*
 * Response wrapper extending BaseDto, whose "result" array fills the notice list.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class NoticesDto : BaseDto() {

    /**
     * Starts empty rather than null, so callers can iterate even when "result" is absent.
     */
    @Expose
    @SerializedName("result")
    var notice: ArrayList<NoticeDto> = ArrayList()
}
