/*
 * Wraps the callback and text in a CallbackWrapper and emits it on the view model's
 * loadPreferenceEvents.
 */
package com.weldano.ailayer.features.common

import kotlinx.serialization.json.JsonElement

internal data class EmitCallbackAction(
    val viewModel: CommonViewModel,
    val text: String,
    val callback: (JsonElement) -> Unit
) {
    suspend fun run() {
        viewModel.loadPreferenceEvents.emit(CallbackWrapper(callback, text))
    }
}
