package com.weldano.ailayer.features.common

class BrightnessUpdater(
    private val handler: CommonWebViewModelHandler
) : suspend (CommonWebViewModelHandler.JsEvent) -> Unit {
    override suspend fun invoke(event: CommonWebViewModelHandler.JsEvent) {
        // Does nothing when the activity is not a BaseContactActivity.
        val screenBrightnessObserver = (handler.activity as? BaseContactActivity)?.handler

        screenBrightnessObserver?.apply {
            // The cast throws for any value that is not a Boolean, including null.
            brightnessOverride = event.value as Boolean
            brightnessOverride?.apply {
                screenBrightnessObserver.applyBrightness(this)
            }
        }
    }
}
