package com.weldano.ailayer.features.common

class SharedFlowEmitter(
    private val viewModel: CommonViewModel,
    private val callback: (Any?) -> Unit
) {
    suspend fun emit() {
        // Wraps the callback with a Unit value, so refreshEvents carries no payload data.
        viewModel.refreshEvents.emit(CommonWebViewModelHandler.JsEvent(callback, Unit))
    }
}
