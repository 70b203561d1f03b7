package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal data class ObserveLatestCollector(
    val viewModel: CommonViewModel,
    val handler: CommonActionHandler
) {
    /**
     * Suspends while collecting; a newer open external event cancels handling of the previous one still running.
     */
    suspend fun run() {
        viewModel.openExternalEventsFlow.collectLatest(OpenExternalRef(handler))
    }
}
