/*
 * Collects closeSdkEventsFlow and passes each message to finishWithMessage. A newer event cancels
 * handling that has not finished.
 */
package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

class LocationCollector(
    private val viewModel: CommonViewModel,
    private val handler: CommonActionHandler
) {
    suspend fun collect() {
        viewModel.closeSdkEventsFlow.collectLatest(CloseSdkFlowReference(handler))
    }
}
