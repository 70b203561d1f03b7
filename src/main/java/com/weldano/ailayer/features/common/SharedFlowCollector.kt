package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

class SharedFlowCollector(
    private val viewModel: CommonViewModel,
    private val handler: CommonActionHandler
) {
    suspend fun collect() {
        // collectLatest cancels an unfinished permission check as soon as a newer notification permission event
        // arrives.
        viewModel.notificationPermissionEventsFlow.collectLatest(NotificationPermissionCheck(handler)::invoke)
    }
}
