/*
 * Collects bottom sheet requests with collectLatest, so a new request cancels the handling of a
 * previous one that is still suspended.
 */
package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal class ShowBottomSheetCollector(
    private val viewModel: CommonViewModel,
    private val handler: CommonActionHandler
) {
    suspend operator fun invoke() {
        viewModel.openBottomSheetEventsFlow.collectLatest(OpenBottomSheetRef(handler))
    }
}
