/*
 * Logs the launching intent's action, data and extras under the AppsFlyer prefix before
 * super.onCreate. It then finishes in its first onResume, so the activity only records how it was
 * opened and shows nothing of its own.
 */
package com.weldano.minit.scene

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.DebugLog

class InterlinkActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AnalyticsHelper.logCrash("InterlinkActivity2 is Created")
        val logger = DebugLog
        logger.logDebugWithPrefix("AppsFlyer", "intent : $intent")
        if (intent != null) {
            logger.logDebugWithPrefix("AppsFlyer", "intent.action : " + intent.action)
            logger.logDebugWithPrefix("AppsFlyer", "intent.data : " + intent.data)
            logger.logDebugWithPrefix("AppsFlyer", "intent.extras : " + intent.extras)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        AnalyticsHelper.logCrash("InterlinkActivity2 is onResume")
        super.onResume()
        // Finishing here, not in onCreate, lets the create, start and resume callbacks all run
        // first.
        finish()
    }
}
