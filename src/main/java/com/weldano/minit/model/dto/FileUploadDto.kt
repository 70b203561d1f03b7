/*
 * BaseDto response whose result is a list of records, each holding name, size, path and
 * originalName as strings.
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FileUploadDto : BaseDto() {
    /**
     * Starts as an empty list, so a response without result yields no items instead of null.
     */
    @Expose
    @SerializedName(value = "result")
    var result: MutableList<Result> = mutableListOf()

    class Result {
        @Expose
        @SerializedName(value = "name")
        val name: String = ""
        // size is text, not a number; parse it before comparing.
        @Expose
        @SerializedName(value = "size")
        val size: String = ""
        @Expose
        @SerializedName(value = "path")
        val path: String = ""
        @Expose
        @SerializedName(value = "originalName")
        val originalName: String = ""
    }
}
