package com.skt.tid.common.utils

import android.util.Log

/**
 * The log of the statistics part; it writes only while [isDebug] is set (TidAuthLib.setEnableLog).
 */
object CommonUtils {
    @JvmStatic
    var isDebug = false

    val logger = Logger()

    class Logger {
        fun info(tag: String, msg: String?) {
            if (isDebug) Log.i(tag, msg ?: "")
        }

        fun error(tag: String, msg: String?) {
            if (isDebug) Log.e(tag, msg ?: "")
        }
    }
}
