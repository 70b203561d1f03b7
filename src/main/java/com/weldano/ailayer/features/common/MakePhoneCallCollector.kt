package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal data class MakePhoneCallCollector(
    val viewModel: CommonViewModel,
    val handler: CommonActionHandler
) {
    /**
     * Each phone call event is dialled as a phone number; a newer one cancels a pending dial.
     */
    suspend fun run() {
        viewModel.phoneCallEventsFlow.collectLatest(MakePhoneCallReference(handler))
    }
}
