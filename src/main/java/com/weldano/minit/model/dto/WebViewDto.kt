/*
 * Holds a Gson-mapped version list, start and end dates kept as strings, a title and a message.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class WebViewDto {
    @Expose
    @SerializedName("versions")
    var versions: ArrayList<String> = ArrayList()

    @Expose
    @SerializedName("startDt")
    var startDt: String = ""

    @Expose
    @SerializedName("endDt")
    var endDt: String = ""

    @Expose
    @SerializedName("title")
    var title: String = ""

    @Expose
    @SerializedName("message")
    var message: String = ""
}
