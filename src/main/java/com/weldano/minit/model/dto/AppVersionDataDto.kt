/*
 * Gson model of the version response payload. It holds version entries, webview and splash
 * settings, and bottom-navigation menus per language.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppVersionDataDto {

    @SerializedName("ver")
    @Expose
    var ver: ArrayList<AppVerDto>? = null

    @SerializedName("webview")
    @Expose
    var webview: WebViewDto? = null

    @SerializedName("splashInfo")
    @Expose
    var splashInfo: SplashInfo? = null

    @Expose
    var enBtmNav: List<BottomNavInfo>? = null

    @Expose
    var koBtmNav: List<BottomNavInfo>? = null

    @SerializedName("zenveTiaGW")
    @Expose
    var zenveTiaGW: String = ""

    @SerializedName("cdn")
    @Expose
    var cdn: String = ""

    @SerializedName("splashImgYn")
    @Expose
    var splashImgYn: Boolean = false

    /*
     * 하단 탭 정보
     * - menuId: 메뉴 id
     * - menuNm: 메뉴 표기명
     * - menuUrl: 메뉴 URL
     */
    data class BottomNavInfo(
        val menuId: String? = null,
        val menuNm: String? = null,
        val menuUrl: String? = null
    )
}
