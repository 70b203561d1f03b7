package com.skt.tid.common.data

import com.google.gson.annotations.SerializedName

/**
 * The stored logs sent in one upload: their row ids and their texts.
 */
class ConvertData(
    @SerializedName("id") val id: List<String>? = null,
    @SerializedName("logs") val logs: List<String>? = null,
)
