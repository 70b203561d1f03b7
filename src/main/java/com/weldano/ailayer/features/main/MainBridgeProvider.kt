/*
 * Builds a MainBottomSheetBridge bound to the activity and its current web view each time it is
 * invoked.
 */
package com.weldano.ailayer.features.main

internal class MainBridgeProvider(
    private val activity: ALMainActivity
) : () -> MainBottomSheetBridge {

    override fun invoke(): MainBottomSheetBridge =
        MainBottomSheetBridge(activity, activity, activity.binding.webView)
}
