package com.weldano.ailayer.features.common

internal data class EmitCallbackAction(
    val viewModel: CommonViewModel,
    val text: String,
    val callback: (Any?) -> Unit
) {
    /**
     * Pairs the callback with its text so a collector can reply later; emit may suspend.
     */
    suspend fun run() {
        viewModel.finishEvents.emit(CallbackWrapper(callback, text))
    }
}
