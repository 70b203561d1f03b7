/*
 * Creates a brightness observer for the activity's window and registers it with the activity
 * lifecycle; every call adds another observer.
 */
package com.weldano.ailayer.features.common

class WindowObserverLambda(private val activity: BaseContactActivity) : () -> ScreenBrightnessObserver {
    override operator fun invoke(): ScreenBrightnessObserver {
        return activity.getWindow().let {
            window -> ScreenBrightnessObserver(window).also {
                activity.getLifecycle().addObserver(it)
            }
        }
    }
}
