package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.OpenExternalParam

class FlowEmitter(
    private val viewModel: CommonViewModel,
    private val param: OpenExternalParam,
    private val callback: (Any?) -> Unit
) {
    suspend fun emit() {
        // Sends the external-open parameter together with its callback on clickEvents.
        viewModel.clickEvents.emit(CommonWebViewModelHandler.JsEvent(callback, param))
    }
}
