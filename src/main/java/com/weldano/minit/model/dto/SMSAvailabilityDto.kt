/*
 * Gson-mapped response whose JSON "result" field is stored in result.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.SerializedName

class SMSAvailabilityDto : BaseDto() {
    @SerializedName("result")
    var result:String = ""
}
