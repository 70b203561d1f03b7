/*
 * Maps a Gson payload of user IDs, service counts and three line lists stored under the short keys
 * "m", "s" and "o".
 */
package com.weldano.minit.model.dto

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class UserJoinCall {
    @SerializedName("userId")
    var userId: String = ""

    @SerializedName("xtUserId")
    var xtUserId: String = ""

    /**
     * Counts arrive as strings and default to empty, not zero.
     */
    @SerializedName("totalSvcCnt")
    var totalSvcCnt: String = ""

    @SerializedName("expsSvcCnt")
    var expsSvcCnt: String = ""

    /**
     * Each list starts empty, so a missing key leaves an empty list.
     */
    @SerializedName("m")
    var moblie: ArrayList<LineInfoResult> = ArrayList()

    @SerializedName("s")
    var home: ArrayList<LineInfoResult> = ArrayList()

    @SerializedName("o")
    var security: ArrayList<LineInfoResult> = ArrayList()
}
