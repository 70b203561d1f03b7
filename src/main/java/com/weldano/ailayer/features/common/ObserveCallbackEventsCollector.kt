package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal data class ObserveCallbackEventsCollector(
    val viewModel: CommonViewModel,
    val handler: CommonActionHandler
) {
    /**
     * A newer contact pick event cancels handling of the previous one still in progress.
     */
    suspend fun run() {
        viewModel.contactPickEventsFlow.collectLatest(CommonActionsCollector(handler))
    }
}
