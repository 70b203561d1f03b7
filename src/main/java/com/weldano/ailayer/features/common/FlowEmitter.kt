package com.weldano.ailayer.features.common

import kotlinx.serialization.json.JsonElement

import com.weldano.ailayer.model.js.OpenExternalParam

class FlowEmitter(
    private val viewModel: CommonViewModel,
    private val param: OpenExternalParam,
    private val callback: (JsonElement) -> Unit
) {
    suspend fun emit() {
        // Sends the external-open parameter together with its callback on openExternalEvents.
        viewModel.openExternalEvents.emit(CallbackWrapper(callback, param))
    }
}
