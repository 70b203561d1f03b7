package com.weldano.minit.utils

import com.weldano.minit.extension.resIdToString

object ResourceHelper {

    /**
     * Resolves a string resource id through the resIdToString extension.
     */
    fun getString(res: Int): String {
        return res.resIdToString()
    }
}
