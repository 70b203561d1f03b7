package com.weldano.ailayer.features.common

import android.util.Log
import com.weldano.ailayer.AppConfig

private const val TAG = "[AILayer]"

object AiLayerLog {
    fun error(message: String) {
        if (AppConfig.debugFlag) Log.e(TAG, message)
    }
}

object LogUtil {
    fun error(message: String) = AiLayerLog.error(message)
}

internal fun logError(message: String) = AiLayerLog.error(message)

internal fun logJS(message: String) {
    if (AppConfig.debugFlag) Log.d(TAG, message)
}
