package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

suspend fun collectFlowObserver(
     viewModel: CommonViewModel,
     host: CommonActionHandler
) {
    // Each finish event starts a preference read, and a newer event cancels any read still
    // running.
    viewModel.finishEventsFlow.collectLatest(SharedPrefsReader(host)::invoke)
}
