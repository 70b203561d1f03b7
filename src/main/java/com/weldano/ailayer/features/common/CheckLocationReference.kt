package com.weldano.ailayer.features.common

class CheckLocationReference(
    private val handler: CommonWebViewModelHandler
) : suspend (CommonWebViewModelHandler.JsEvent) -> Unit {
    /**
     * Adapts checkLocation to a suspend function for flow collection.
     */
    override suspend fun invoke(event: CommonWebViewModelHandler.JsEvent) {
        handler.checkLocation(event)
    }
}
