package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal suspend fun BaseJsBridge.collectUrlFlowCoroutine() = viewModel.latestFlow.collectLatest(this::loadUrlFlow)
