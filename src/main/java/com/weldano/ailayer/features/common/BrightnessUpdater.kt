/*
 * Applies a brightness-override event to the activity's screen brightness observer, only when the
 * activity is a BaseContactActivity, then replies with ret code 0.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.toJsonElement

class BrightnessUpdater(
    private val handler: CommonActionHandler
) : suspend (CallbackWrapper) -> Unit {
    override suspend fun invoke(event: CallbackWrapper) {
        val screenBrightnessObserver = (handler.activity as? BaseContactActivity)?.brightnessObserver

        screenBrightnessObserver?.apply {
            brightnessOverride = event.value as Boolean
            brightnessOverride?.apply {
                screenBrightnessObserver.applyBrightness(this)
            }
        }
        // Runs even without an observer, so the caller always gets a reply.
        event.callback(JsResult.withRetCode(0).toJsonElement())
    }
}
