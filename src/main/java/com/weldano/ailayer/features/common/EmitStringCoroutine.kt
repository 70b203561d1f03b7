/*
 * Emits the given URL into the view model's playerState flow.
 */
package com.weldano.ailayer.features.common

internal suspend fun BaseJsBridge.emitStringCoroutine(url: String) = viewModel.playerState.emit(url)
