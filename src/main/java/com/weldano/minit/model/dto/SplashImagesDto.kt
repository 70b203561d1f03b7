/*
 * Response wrapper extending BaseDto, whose "result" array becomes a list of SplashDto.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SplashImagesDto : BaseDto() {

    /**
     * Unlike NoticesDto, this list stays null when "result" is missing.
     */
    @Expose
    @SerializedName("result")
    var result: ArrayList<SplashDto>? = null
}
