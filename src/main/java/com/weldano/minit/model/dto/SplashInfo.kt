/*
 * Gson model for splash display settings: an exposure window, an image URL with its alt text, and
 * a version number.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SplashInfo {
    /**
     * These are val properties, yet Gson still sets them through reflection.
     */
    @SerializedName("expsStaDtm")
    @Expose
    val expsStaDtm: String? = null

    @SerializedName("expsEndDtm")
    @Expose
    val expsEndDtm: String? = null

    @SerializedName("splashImgUrl")
    @Expose
    val splashImgUrl: String? = null

    @SerializedName("splashImgAlt")
    @Expose
    val splashImgAlt: String? = null

    /**
     * Stays 0 when "ver" is absent.
     */
    @SerializedName("ver")
    @Expose
    val ver: Int = 0
}
