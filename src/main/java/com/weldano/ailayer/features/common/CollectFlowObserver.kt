package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

suspend fun collectFlowObserver(
     viewModel: CommonViewModel,
     host: CommonActionHandler
) {
    // Each load preference event starts a preference read, and a newer event cancels any read still
    // running.
    viewModel.loadPreferenceEventsFlow.collectLatest(SharedPrefsReader(host)::invoke)
}
