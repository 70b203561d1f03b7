package com.weldano.ailayer.features.view

import android.util.Log
import com.weldano.ailayer.AppConfig

private const val TAG = "[AILayer]"

/** AppConfig.debugFlag 가 켜져 있을 때만 출력합니다. */
object L {
    fun d(message: () -> String) {
        if (AppConfig.debugFlag) Log.d(TAG, message())
    }
}

internal fun debug(message: String) = L.d { message }

internal fun String.logd() = L.d { this }

internal fun String.logw() {
    if (AppConfig.debugFlag) Log.w(TAG, this)
}

internal fun String.loge() {
    if (AppConfig.debugFlag) Log.e(TAG, this)
}
