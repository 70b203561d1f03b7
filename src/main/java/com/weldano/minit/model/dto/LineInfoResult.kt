/*
 * Gson model for the details of one service line, matched to JSON by each @SerializedName key.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LineInfoResult {

    /**
     * Stays false when the key is absent, and is read from a JSON boolean.
     */
    @Expose
    @SerializedName("repSvcYn")
    var repSvcYn: Boolean = false
    @Expose
    @SerializedName("svcMgmtNum")
    var svcMgmtNum: String = ""
    @Expose
    @SerializedName("svcNum")
    var svcNum: String = ""
    @Expose
    @SerializedName("svcAttrCd")
    var svcAttrCd: String = ""
    @Expose
    @SerializedName("nickNm")
    var nicknm: String = ""
    @Expose
    @SerializedName("prodId")
    var prodid: String = ""
    @Expose
    @SerializedName("pwdStCd")
    var pwdstcd: String = ""

}
