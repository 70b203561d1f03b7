package com.weldano.minit.utils

import com.weldano.minit.extension.resIdToString

object ResourceHelper {
    /** The object itself, for callers that reach it as `ResourceHelper.instance`. */
    val instance: ResourceHelper get() = this

    /**
     * Resolves a string resource id through the resIdToString extension.
     */
    fun getString(res: Int): String {
        return res.resIdToString()
    }
}
