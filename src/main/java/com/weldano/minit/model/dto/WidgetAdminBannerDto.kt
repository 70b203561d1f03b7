/*
 * Gson maps result, then banners, then an array of banner objects onto Banners and Banner,
 * alongside whatever BaseDto declares. Banners keep the array's order, because nothing here sorts
 * them. bnnrExpsSeq and bnnrSeq arrive as strings, so ordering by them needs parsing first, since
 * "10" sorts before "9" as text.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class WidgetAdminBannerDto : BaseDto() {

    @SerializedName(value = "result")
    @Expose
    var result: Banners = Banners()

    class Banners {
        @SerializedName(value = "banners")
        @Expose
        var banners: ArrayList<Banner> = arrayListOf()
    }

    /**
     * Every field is val with an empty-string default, so an absent key reads as "" and Kotlin
     * code cannot reassign a value after Gson fills it.
     */
    class Banner {
        @SerializedName(value = "chnlClCd")
        @Expose
        val chnlClCd: String = ""
        @SerializedName(value = "oferStcCd")
        @Expose
        val oferStcCd: String = ""
        @SerializedName(value = "billYn")
        @Expose
        val billYn: String = ""
        @SerializedName(value = "bnnrLocCd")
        @Expose
        val bnnrLocCd: String = ""
        @SerializedName(value = "bnnrDesc")
        @Expose
        val bnnrDesc: String = ""
        @SerializedName(value = "bnnrImgAltCtt")
        @Expose
        val bnnrImgAltCtt: String = ""
        @SerializedName(value = "bnnrExpsSeq")
        @Expose
        val bnnrExpsSeq: String = ""
        @SerializedName(value = "bnnrFilePathNm")
        @Expose
        val bnnrFilePathNm: String = ""
        @SerializedName(value = "bnnrFileNm")
        @Expose
        val bnnrFileNm: String = ""
        @SerializedName(value = "imgLinkTrgtClCd")
        @Expose
        val imgLinkTrgtClCd: String = ""
        @SerializedName(value = "imgLinkUrl")
        @Expose
        val imgLinkUrl: String = ""
        @SerializedName(value = "expsEndDtm")
        @Expose
        val expsEndDtm: String = ""
        @SerializedName(value = "expsStaDtm")
        @Expose
        val expsStaDtm: String = ""
        @SerializedName(value = "bnnrSeq")
        @Expose
        val bnnrSeq: String = ""
        @SerializedName(value = "menuId")
        @Expose
        val menuId: String = ""
        /**
         * Only bgColor is declared nullable, so an explicit JSON null is a legal value here and
         * callers must handle it; the trailing semicolon has no effect in Kotlin.
         */
        @SerializedName(value = "bgColor")
        @Expose
        val bgColor: String? = "";
    }
}
