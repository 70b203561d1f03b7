/*
 * Raises a window's brightness to full and later restores the earlier value. If an override is
 * active when the lifecycle owner pauses, the raise is undone. The window is held weakly, so each
 * step does nothing once the window is gone.
 */
package com.weldano.ailayer.features.common

import android.view.Window
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

class ScreenBrightnessObserver(window: Window) : DefaultLifecycleObserver {

    var brightnessOverride: Boolean? = null

    private val windowRef = WeakReference(window)
    private var savedBrightness: Float? = null

    fun applyBrightness(enable: Boolean) {
        val window = windowRef.get()

        if (enable) {
            // 현재 밝기 저장하고 최대로 설정
            if (window?.attributes?.screenBrightness == 1.0f) return
            windowRef.get()?.attributes?.apply {
                // The value is saved only when raising from below 1.0, so repeated enables keep
                // the original brightness.
                savedBrightness = screenBrightness
                screenBrightness = 1.0f
                // Reassigning the attributes is what applies the changed brightness to the window.
                windowRef.get()?.attributes = this
            }
        } else {
            // 저장된 값으로 복원
            windowRef.get()?.attributes?.apply {
                // With no saved value, the method returns and leaves brightness unchanged. The
                // saved value is not cleared after a restore.
                screenBrightness = savedBrightness ?: return
                windowRef.get()?.attributes = this
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (brightnessOverride == true) applyBrightness(false)
    }
}
