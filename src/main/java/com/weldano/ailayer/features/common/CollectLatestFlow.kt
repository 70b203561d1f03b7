package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

suspend fun collectLatestFlow(
     viewModel: CommonViewModel,
     host: CommonActionHandler
) {
    // collectLatest cancels a still-running SavePreferenceAction when a newer permission event
    // arrives.
    viewModel.permissionEventsFlow.collectLatest(SavePreferenceAction(host)::invoke)
}
