package com.weldano.ailayer.features.common

import kotlinx.serialization.json.JsonElement

class SharedFlowEmitter(
    private val viewModel: CommonViewModel,
    private val callback: (JsonElement) -> Unit
) {
    suspend fun emit() {
        // Wraps the callback with a Unit value, so notificationPermissionEvents carries no payload data.
        viewModel.notificationPermissionEvents.emit(CallbackWrapper(callback, Unit))
    }
}
