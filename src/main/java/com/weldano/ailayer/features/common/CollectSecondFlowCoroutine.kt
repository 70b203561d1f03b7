/*
 * Forwards each current-location event from the view model to checkDeviceGps.
 */
package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal suspend fun BaseJsBridge.collectSecondFlowCoroutine() = viewModel.currentLocationEventFlow.collectLatest(this::checkDeviceGps)
