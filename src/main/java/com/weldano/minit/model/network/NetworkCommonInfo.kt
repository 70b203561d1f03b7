/*
 * Holds the shared cookie text for the main API clients. session is set from outside, and
 * serverHeader joins it with the channel tag and userAgent.
 */
package com.weldano.minit.model.network

import android.os.Build
import com.weldano.minit.utils.PreferenceHelper
import java.net.URLEncoder

object NetworkCommonInfo {

    var session: String = ""

    /**
     * Computed once when the object is first used, so the uuid read at that moment stays for the
     * process.
     */
    val userAgent: String = "TWM_DEVICE=osType:aos|appVersion:6.1.1|osVersion:${Build.VERSION.SDK_INT}|model:${URLEncoder.encode(Build.MODEL, "utf-8")}|id:${PreferenceHelper.deviceUuid}|APP_API:app|TWM_CHANNEL=mobile-app|widget:0"


    val serverHeader: String
        get() = "${session};TWM_CHANNEL=mobile-app;${userAgent}"

}
