/*
 * Gson model of a balances response: the BaseDto envelope fields plus an optional result object.
 * The result holds three string fields and five lists that all share the one BalancesEntity shape,
 * so a single item layout serves every list. Every value, including amounts such as total, used
 * and remained, is a nullable String, so callers must null-check and parse before doing
 * arithmetic.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BalancesDto : BaseDto() {
    @Expose
    @SerializedName(value = "result")
    var result: ResultEntity? = null

    /**
     * Any list whose key is missing from the response stays null rather than empty, so iterate it
     * behind a null check.
     */
    class ResultEntity {
        @Expose
        @SerializedName(value = "dataTopUp")
        var datatopup : String ?= null
        @Expose
        @SerializedName(value = "dataDiscount")
        var datadiscount : String? = null

        @Expose
        @SerializedName(value = "ting")
        var ting: String? = null

        @Expose
        @SerializedName(value = "gnrlData")
        var gnrldata: List<BalancesEntity>? = null

        @Expose
        @SerializedName(value = "spclData")
        var spcldata: List<BalancesEntity>? = null

        @Expose
        @SerializedName(value = "voice")
        var voice: List<BalancesEntity>? = null

        @Expose
        @SerializedName(value = "sms")
        var sms: List<BalancesEntity>? = null

        @Expose
        @SerializedName(value = "etc")
        var etc: List<BalancesEntity>? = null
    }

    /**
     * Nothing here checks that total, used and remained agree; all three are copied from the
     * response as text.
     */
    class BalancesEntity {
        @Expose
        @SerializedName(value = "prodId")
        var prodid: String? = null

        @Expose
        @SerializedName(value = "prodNm")
        var prodnm: String?= null

        @Expose
        @SerializedName(value = "total")
        var total: String? = null

        @Expose
        @SerializedName(value = "used")
        var used: String? = null

        @Expose
        @SerializedName(value = "remained")
        var remained: String? = null

        @Expose
        @SerializedName(value = "unit")
        var unit: String?= null

        @Expose
        @SerializedName(value = "rgstDtm")
        var rgstdtm: String?= null

        @Expose
        @SerializedName(value = "exprDtm")
        var exprdtm: String?= null

        @Expose
        @SerializedName(value = "unlimit")
        var unlimit: String? = null

        @Expose
        @SerializedName(value = "skipId")
        var skipid: String? = null

        @Expose
        @SerializedName(value = "skipNm")
        var skipnm: String? = null
    }
}
