package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

suspend fun collectLatestFlow(
     viewModel: CommonViewModel,
     host: CommonActionHandler
) {
    // collectLatest cancels a still-running SavePreferenceAction when a newer save preference event
    // arrives.
    viewModel.savePreferenceEventsFlow.collectLatest(SavePreferenceAction(host)::invoke)
}
