/*
 * Pairs the callback with the current-location parameters as a CallbackWrapper and emits it on the
 * view model's current-location event flow.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.CurrentLocationParams
import kotlinx.serialization.json.JsonElement

internal class JsEventEmitter(
    private val viewModel: CommonViewModel,
    private val event: CurrentLocationParams,
    private val callback: (JsonElement) -> Unit
) {
    suspend fun emitEvent() {
        viewModel.currentLocationEventFlow.emit(CallbackWrapper(callback, event))
    }
}
