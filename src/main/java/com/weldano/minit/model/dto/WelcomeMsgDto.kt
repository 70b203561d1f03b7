/*
 * Gson maps a JSON response shaped as result, then welcomeMsgList, then an array of message
 * objects onto these nested classes, alongside whatever BaseDto declares. Every field has a
 * default, and Gson creates these classes through their no-argument constructors before it fills
 * the fields. So a key missing from the JSON leaves an empty string or an empty list rather than
 * null.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class WelcomeMsgDto : BaseDto() {

    @SerializedName(value = "result")
    @Expose
    var result: WelcomeMsgList = WelcomeMsgList()

    class WelcomeMsgList {
        @SerializedName(value = "welcomeMsgList")
        @Expose
        var welcomeMsgList: ArrayList<WelcomeMsg> = arrayListOf()
    }

    /**
     * Every value is kept as a raw String, including ones that look like times or flags, so
     * callers must do any parsing themselves.
     */
    class WelcomeMsg {
        @SerializedName(value = "wmsgId")
        @Expose
        var wmsgId: String = ""
        @SerializedName(value = "gretPhrs")
        @Expose
        var gretPhrs: String = ""
        @SerializedName(value = "wmsgCtt")
        @Expose
        var wmsgCtt: String = ""
        @SerializedName(value = "custNmUseYn")
        @Expose
        var custNmUseYn: String = ""
        @SerializedName(value = "expsStaDtm")
        @Expose
        var expsStaDtm: String = ""
        @SerializedName(value = "expsEndDtm")
        @Expose
        var expsEndDtm: String = ""
        @SerializedName(value = "linkUrl")
        @Expose
        var linkUrl: String = ""
        @SerializedName(value = "linkTrgtClCd")
        @Expose
        var linkTrgtClCd: String = ""
        @SerializedName(value = "oferStcCd")
        @Expose
        var oferStcCd: String = ""
        @SerializedName(value = "billYn")
        @Expose
        var billYn: String = ""
    }
}
