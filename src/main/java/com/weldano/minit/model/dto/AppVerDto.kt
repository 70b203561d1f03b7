/*
 * Gson builds this class with its no-arg constructor, so a field absent from the JSON keeps its
 * initializer: A, 1.0.0, or true for popYn.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppVerDto {

    @SerializedName(value = "osType")
    @Expose
    var osType: String = "A"

    @SerializedName(value = "newVer")
    @Expose
    var newVer: String = "1.0.0"

    @SerializedName(value = "upVer")
    @Expose
    var upVer: String = "1.0.0"

    @SerializedName(value = "endVer")
    @Expose
    var endVer: String = "1.0.0"

    /*
     * 팝업 여부
     */
    @SerializedName(value = "popYn")
    @Expose
    var popYn: Boolean = true
}
