package com.weldano.ailayer.features.common

internal suspend fun CommonViewModel.emitNamedPairCoroutine(key: String,
                                                value: String,
                                                callback: (kotlinx.serialization.json.JsonElement) -> Unit) = permissionEvents.emit(CallbackWrapper(callback, key to value))
