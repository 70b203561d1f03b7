/*
 * Logs the action of every broadcast it receives, with a missing intent or action treated as an
 * empty string. Only a non-empty action gets the second log line and is matched against the
 * boot-completed action.
 */
package com.weldano.minit.scene

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.weldano.minit.utils.DebugLog

class DeviceBootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Without a context nothing is logged, not even the action.
        if (context == null) return

        val action = intent?.action ?: ""

        DebugLog.logWarnWithPrefix("Boot", ">>> $action")

        if (!TextUtils.isEmpty(action)) {
            DebugLog.logDebugWithPrefix("Boot", "DeviceBootReceiver action!! $action")
            when {
                Intent.ACTION_BOOT_COMPLETED == action -> {

                }
            }
        }
    }
}
