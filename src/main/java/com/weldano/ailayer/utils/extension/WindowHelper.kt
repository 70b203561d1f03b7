package com.weldano.ailayer.utils.extension

import android.app.Activity
import androidx.core.view.WindowCompat

object WindowHelper {
    /** Lets the content draw under the system bars; the screens pad their root by the insets. */
    fun enableEdgeToEdge(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    /** Light status-bar icons over the screens' dark status bar. */
    fun applySystemBarStyle(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = false
    }

    /** Closes without a window transition. */
    fun close(activity: Activity) {
        activity.overridePendingTransition(0, 0)
    }
}
