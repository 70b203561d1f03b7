/*
 * Intercepts back presses, since it is created enabled, and forwards them to the main web view's
 * notifyBack.
 */
package com.weldano.ailayer.features.main

import androidx.activity.OnBackPressedCallback
import com.weldano.ailayer.ALLog

internal class BackPressCallback(
    private val activity: ALMainActivity
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        ALLog.d("onBackPressed: MainActivity")
        activity.binding.webView.notifyBack()
    }
}
