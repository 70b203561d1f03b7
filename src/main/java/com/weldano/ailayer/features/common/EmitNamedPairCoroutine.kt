/*
 * Emits a key-to-value pair, bundled with its callback, into savePreferenceEvents, suspending for
 * as long as that emit does.
 */
package com.weldano.ailayer.features.common

internal suspend fun CommonViewModel.emitNamedPairCoroutine(key: String,
                                                value: String,
                                                callback: (kotlinx.serialization.json.JsonElement) -> Unit) = savePreferenceEvents.emit(CallbackWrapper(callback, key to value))
