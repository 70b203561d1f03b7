/*
 * Holds the banner response: Gson maps the "result" object into TosBanner, whose image list and
 * summary are nested TosImgList and SummaryEntity objects. These classes carry data only, with no
 * logic.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WidgetTosBannerDto : BaseDto() {

    /**
     * Starts as an empty TosBanner, so an absent result key still leaves an object whose flags
     * read false.
     */
    @SerializedName("result")
    @Expose
    var result: TosBanner = TosBanner()

    class TosBanner {
        // Property names differ in case from the JSON keys, so the SerializedName value, not the
        // property name, decides the mapping; renaming a property is harmless, but changing the
        // annotation string breaks parsing.
        @SerializedName("bltnYn")
        @Expose
        var bltnyn: Boolean = false

        // Null, not an empty list, when the response has no imgList, so callers must check before
        // iterating.
        @SerializedName("imgList")
        @Expose
        var imglist: List<TosImgList>? = null

        @SerializedName("summary")
        @Expose
        var summary: SummaryEntity? = null

        @SerializedName("tosLnkgYn")
        @Expose
        var toslnkgyn: Boolean = false
    }

    class TosImgList {
        @SerializedName("bnnrImgBgcolorCd")
        @Expose
        var bgColor: String? = null

        @SerializedName("bnnrExpsSeq")
        @Expose
        var bnnrexpsseq: String? = null

        @SerializedName("bnnrFileNm")
        @Expose
        var bnnrfilenm: String? = null

        @SerializedName("imgAltCtt")
        @Expose
        var imgaltctt: String? = null

        @SerializedName("imgLinkUrl")
        @Expose
        var imglinkurl: String? = null

        @SerializedName("imgSizeInfo")
        @Expose
        var imgsizeinfo: String? = null

        @SerializedName("tosBnnrId")
        @Expose
        var tosbnnrid: String? = null

        @SerializedName("tosImgLinkClCd")
        @Expose
        var tosimglinkclcd: String? = null

        @SerializedName("tosImgLinkTrgtClCd")
        @Expose
        var tosimglinktrgtclcd: String? = null
    }

    class SummaryEntity {
        @SerializedName("cmpgnEndDt")
        @Expose
        var cmpgnenddt: String? = null

        @SerializedName("cmpgnEndHm")
        @Expose
        var cmpgnendhm: String? = null

        @SerializedName("cmpgnStaDt")
        @Expose
        var cmpgnstadt: String? = null

        @SerializedName("cmpgnStaHm")
        @Expose
        var cmpgnstahm: String? = null

        @SerializedName("tosBatCmpgnSerNum")
        @Expose
        var tosbatcmpgnsernum: String? = null

        @SerializedName("tosCellNum")
        @Expose
        var toscellnum: String? = null

        @SerializedName("tosCmpgnNum")
        @Expose
        var toscmpgnnum: String? = null

        @SerializedName("tosExecSchNum")
        @Expose
        var tosexecschnum: String? = null

        @SerializedName("tosMsgSerNum")
        @Expose
        var tosmsgsernum: String? = null
    }
}
