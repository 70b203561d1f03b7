/*
 * Gson model for one splash image entry, holding pixel size, platform, image id and source, and a
 * display window.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SplashDto {

    /**
     * Both sizes default to 0 when absent, and Gson throws on a JSON number that is not an
     * integer.
     */
    @Expose
    @SerializedName("height")
    var height: Int = 0
    @Expose
    @SerializedName("width")
    var width: Int = 0
    @Expose
    @SerializedName("osType")
    var osType: String = ""
    @Expose
    @SerializedName("imgId")
    var imgId: String = ""
    @Expose
    @SerializedName("imgSrc")
    var imgSrc: String = ""
    /**
     * Start and end stay raw strings with an empty default.
     */
    @Expose
    @SerializedName("startDt")
    var startDt: String = ""
    @Expose
    @SerializedName("endDt")
    var endDt: String = ""

}
