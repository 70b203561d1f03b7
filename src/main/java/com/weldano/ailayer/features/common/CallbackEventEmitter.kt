/*
 * Wraps the JS callback in a ContactInfoCallback and emits it to contactPickEvents, waiting until
 * current collectors take it.
 */
package com.weldano.ailayer.features.common

import kotlinx.serialization.json.JsonElement

class CallbackEventEmitter(
    private val viewModel: CommonViewModel,
    private val callback: (JsonElement) -> Unit,
) {
    suspend fun emit() {
        viewModel.contactPickEvents.emit(ContactInfoCallback(callback))
    }
}
