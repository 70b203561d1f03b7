package com.weldano.minit.app

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.TidLoginManager
import com.weldano.minit.utils.ToastHelper

/**
 * The current app's Application: holds the app-wide context, files path and the crash/analytics services, creates the
 * notification channels the services post to and starts the helpers that need the context.
 */
class TWorldApplication : Application() {

    private var startedCount = 0
    private var resumedCount = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        filesDirPath = filesDir.absolutePath
        crashlytics = FirebaseCrashlytics.getInstance()
        analytics = FirebaseAnalytics.getInstance(this)
        createNotificationChannels()
        DebugLog.setDebuggable(AppUtils.isDebuggable())
        ToastHelper.init(this)
        TidLoginManager.initSdk(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) { startedCount++ }
            override fun onActivityResumed(activity: Activity) { resumedCount++ }
            override fun onActivityPaused(activity: Activity) { resumedCount-- }
            override fun onActivityStopped(activity: Activity) { startedCount-- }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** The app's state as a whole: RESUMED or STARTED while one of its activities is, else CREATED. */
    fun getLifecycleState(): Lifecycle.State = when {
        resumedCount > 0 -> Lifecycle.State.RESUMED
        startedCount > 0 -> Lifecycle.State.STARTED
        else -> Lifecycle.State.CREATED
    }

    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_PUSH, "T world", NotificationManager.IMPORTANCE_HIGH))
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_WIDGET_UPDATE, "T world widget", NotificationManager.IMPORTANCE_LOW))
    }

    companion object {
        const val CHANNEL_PUSH = "TWORLD.CHANNEL.PUSH_NEW"
        const val CHANNEL_WIDGET_UPDATE = "TWORLD.CHANNEL.WIDGET_UPDATE"

        @JvmStatic
        lateinit var instance: TWorldApplication
            private set
        @JvmStatic
        lateinit var context: Context
            private set
        @JvmStatic
        lateinit var filesDirPath: String
            private set
        lateinit var crashlytics: FirebaseCrashlytics
            private set
        lateinit var analytics: FirebaseAnalytics
            private set
    }
}
