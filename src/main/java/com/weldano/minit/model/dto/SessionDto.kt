/*
 * Session response extending BaseDto, where "result" holds the user's identifiers, names, login
 * type and service counts, plus a nested "xtInfo" object mapped to XtractorInfo.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.SerializedName

class SessionDto : BaseDto() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("userId")
        var userId: String = ""
        @SerializedName("xtUserId")
        var xtUserId: String = ""
        @SerializedName("nickNm")
        var nickNm: String = ""
        @SerializedName("mbrNm")
        var mbrNm: String = ""
        @SerializedName("svcAttrCd")
        var svcAttrCd: String = ""
        @SerializedName("loginType")
        var loginType: String = ""
        /**
         * Both counts arrive as strings, and any numeric conversion is left to callers.
         */
        @SerializedName("totalSvcCnt")
        var totalSvcCnt: String = ""
        @SerializedName("expsSvcCnt")
        var expsSvcCnt: String = ""
        /**
         * Filled from the nested "xtInfo" object, and stays null when that object is absent.
         */
        @SerializedName("xtInfo")
        var xtInfo: XtractorInfo? = null
        @SerializedName("eqpMdlCd")
        var eqpMdlCd: String = ""
        @SerializedName("mbrChlId")
        var mbrChlId: String = ""
    }

    class XtractorInfo {

        /**
         * Property names match the upper-case JSON keys exactly.
         */
        @SerializedName("XTLID")
        var XTLID: String = ""
        @SerializedName("XTSVCGR")
        var XTSVCGR: String = ""
        @SerializedName("XTLOGINID")
        var XTLOGINID: String = ""

    }
}
