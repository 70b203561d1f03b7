package com.weldano.ailayer.features.common

internal suspend fun BaseJsBridge.emitNamedPairCoroutine(name: String,
                                                permission: String,
                                                callback: (Pair<String, String>) -> Unit) = viewModel.permissionEvents.emit(CallbackWrapper(callback, name to permission))
