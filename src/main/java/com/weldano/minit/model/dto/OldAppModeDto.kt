/*
 * Response wrapper extending BaseDto that carries a single "result" string.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OldAppModeDto : BaseDto() {
    /**
     * Stays "N" when the response has no "result".
     */
    @Expose
    @SerializedName("result")
    var result : String = "N"

}
