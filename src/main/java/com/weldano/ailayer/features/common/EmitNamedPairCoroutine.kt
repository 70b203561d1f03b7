package com.weldano.ailayer.features.common

internal suspend fun CommonViewModel.emitNamedPairCoroutine(name: String,
                                                permission: String,
                                                callback: (kotlinx.serialization.json.JsonElement) -> Unit) = permissionEvents.emit(CallbackWrapper(callback, name to permission))
