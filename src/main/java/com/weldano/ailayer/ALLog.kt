package com.weldano.ailayer

import android.util.Log

private const val TAG = "[AILayer]"

/** AppConfig.debugFlag 가 켜져 있을 때만 출력합니다. */
object ALLog {
    val isReleaseBuild: Boolean get() = AppConfig.isReleaseBuild

    fun d(message: String) {
        if (AppConfig.debugFlag) Log.d(TAG, message)
    }
}

object AppLog {
    fun i(message: String) {
        if (AppConfig.debugFlag) Log.i(TAG, message)
    }
}
