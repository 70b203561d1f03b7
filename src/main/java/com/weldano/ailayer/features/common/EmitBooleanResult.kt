/*
 * Queues the callback with the enabled flag on the location permission events; whoever collects
 * them sends the reply.
 */
package com.weldano.ailayer.features.common

import kotlinx.serialization.json.JsonElement

suspend fun emitBooleanResult(
    viewModel: CommonViewModel,
    enabled: Boolean,
    callback: (JsonElement) -> Unit
) {
    viewModel.locationPermissionEvents.emit(CallbackWrapper(callback, enabled))
}
