/*
 * Forwards each URL event to loadUrlFlow, which skips null URLs.
 */
package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal suspend fun BaseJsBridge.collectUrlFlowCoroutine() = viewModel.loadUrlEventsFlow.collectLatest(this::loadUrlFlow)
