/*
 * Watches web view load progress and, once it reaches 100, signals readiness through the
 * activity's readyFlow.
 */
package com.weldano.ailayer.features.main

import com.weldano.ailayer.ALLog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class ProgressListener(
    private val activity: ALMainActivity
) : (newProgress: Int) -> Unit {

    override fun invoke(newProgress: Int) {
        if (newProgress >= 100) {
            ALLog.d("onProgressChanged: 100")
            // Emitting and detaching this listener both run in a main-thread coroutine; detaching
            // stops further progress reports from reaching it.
            MainScope().launch {
                activity.readyFlow.emit(true)
                activity.binding.webView.onProgressChanged = null
            }
        }
    }
}
