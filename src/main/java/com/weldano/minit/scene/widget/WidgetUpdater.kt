package com.weldano.minit.scene.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.cancelAlarm
import com.weldano.minit.utils.scheduleAlarm

/**
 * The widgets' auto-update: an alarm that sends TWORLD_WIDGET_AUTO_UPDATE_ALL to WidgetReceiver once the refresh
 * interval chosen in WidgetSettingActivity (PreferenceHelper.widgetUpdateTime, 0 = manual) has passed. The receiver
 * sets the next one through update() and refreshes every widget.
 */
object WidgetUpdater {
    // WidgetUpdateService's timeout alarms use 3291 and 3292.
    private const val AUTO_UPDATE_REQUEST_CODE = 3290
    private const val ACTION_AUTO_UPDATE = "com.skp.widget.TWORLD_WIDGET_AUTO_UPDATE_ALL"

    /** Logged out: no auto-update stays set. */
    fun prepare(context: Context) {
        context.cancelAlarm(AUTO_UPDATE_REQUEST_CODE, ACTION_AUTO_UPDATE)
        return
    }

    /** Sets the next auto-update one interval from now; with isForce false an alarm already set is kept. */
    fun update(context: Context, isForce: Boolean = true) {
        val interval = PreferenceHelper.widgetUpdateTime
        if (interval <= 0L) {
            prepare(context)
            return
        }
        val intent = Intent(context, WidgetReceiver::class.java).setAction(ACTION_AUTO_UPDATE)
        val isSet = PendingIntent.getBroadcast(context.applicationContext, AUTO_UPDATE_REQUEST_CODE, intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) != null
        if (isForce || !isSet) {
            context.scheduleAlarm(AUTO_UPDATE_REQUEST_CODE, intent, System.currentTimeMillis() + interval)
        }
        return
    }

    /** The interval changed: the next auto-update is set from now with the new one. */
    fun refresh(context: Context) {
        update(context)
    }
}
