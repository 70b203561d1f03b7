/*
 * Wraps the version payload in result, alongside the fields BaseDto supplies.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppVersionDto : BaseDto() {

    @SerializedName("result")
    @Expose
    var result: AppVersionDataDto? = null
}
