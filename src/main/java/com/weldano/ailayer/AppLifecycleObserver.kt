/*
 * Logs when the whole app process moves to the foreground and background, and sets
 * AppStateFlags.enabled to true each time the app goes to the background.
 */
package com.weldano.ailayer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weldano.ailayer.utils.AppStateFlags

class AppLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        AppLog.i("DEBUG_TRACE, App is in the foreground")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        AppLog.i("DEBUG_TRACE, App is in the background")

        // 활성/비활성 관리
        AppStateFlags.enabled = true
    }
}
