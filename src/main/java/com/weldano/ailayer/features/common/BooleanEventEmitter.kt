/*
 * Pairs the callback with the enabled flag and emits them as one CallbackWrapper on the view
 * model's brightness event flow.
 */
package com.weldano.ailayer.features.common

import kotlinx.serialization.json.JsonElement

internal class BooleanEventEmitter(
    private val viewModel: CommonViewModel,
    private val enabled: Boolean,
    private val callback: (JsonElement) -> Unit
) {
    suspend fun emitEnabled() {
        viewModel.brightnessEventFlow.emit(CallbackWrapper(callback, enabled))
    }
}
