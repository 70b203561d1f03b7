/*
 * Sends crash breadcrumbs, caught exceptions and single-parameter analytics events to the
 * application's crashlytics and analytics objects, echoing each one to DebugLog first. The remote
 * calls are gated by one flag that is fixed when the object loads.
 */
package com.weldano.minit.utils

import android.os.Bundle
import com.weldano.minit.app.TWorldApplication

/**
 * @내용 : Crash Log 및 Analytics 처리를 담당합니다.
 */
object AnalyticsHelper {
    /** The object itself, for callers that reach it as `AnalyticsHelper.instance`. */
    val instance: AnalyticsHelper get() = this

    /**
     * The two literals differ, so equals is false and the flag is true.
     */
    private val isReleaseBuild = ! "debug".equals("unSigned", ignoreCase = true)

    /**
     * Crashlytics custom logging 을 수행하는 Method
     */
    fun logCrash(msg: String) {
        DebugLog.logDebug("[CrashLog] $msg")

        if (isReleaseBuild) {
            TWorldApplication.crashlytics.log(msg)
        }
    }


    /**
     * Analytics logEvent 처리
     */
    fun logAnalyticsEvent(name: String, key: String, value: String) {
        // Keeps the last 101 characters, not the first. A 150-character name starts at index 49,
        // and shorter strings pass unchanged.
        var trimmedName = name.substring(Math.max(name.length - 101, 0), name.length)
        var trimmedKey = key.substring(Math.max(key.length - 101, 0), key.length)
        var trimmedValue = value.substring(Math.max(value.length - 101, 0), value.length)

        DebugLog.logErrorWithPrefix("AnalyticsEvent", "$trimmedName :: $trimmedKey: $trimmedValue")

        val params = Bundle()
        params.putString(trimmedKey, trimmedValue)

        if (isReleaseBuild) {
            TWorldApplication.analytics.logEvent(trimmedName, params)
        }
    }

    fun logCrashException(e: Throwable) {
        DebugLog.logDebug("[CrashLog] logException=$e")

        if (isReleaseBuild) {
            TWorldApplication.crashlytics.recordException(e)
        }
    }
}
