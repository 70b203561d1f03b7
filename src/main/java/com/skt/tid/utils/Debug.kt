package com.skt.tid.utils

import android.util.Log

/**
 * The SDK's log, written only while TidAuthLib.setEnableLog(true) is in force.
 */
object Debug {
    private const val TAG = "TidAuthLib"
    private var enabled = false

    @JvmStatic
    fun setEnableLog(enable: Boolean) {
        enabled = enable
    }

    @JvmStatic
    fun d(log: Any?) {
        if (enabled) Log.d(TAG, log.toString())
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        if (enabled) Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun i(msg: String) {
        if (enabled) Log.i(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String?) {
        if (enabled) Log.e(TAG, msg ?: "")
    }

    @JvmStatic
    fun e(msg: String?, throwable: Throwable) {
        if (enabled) Log.e(TAG, msg ?: "", throwable)
    }

    @JvmStatic
    fun exception(throwable: Throwable) {
        if (enabled) Log.e(TAG, throwable.message ?: throwable.toString(), throwable)
    }
}
