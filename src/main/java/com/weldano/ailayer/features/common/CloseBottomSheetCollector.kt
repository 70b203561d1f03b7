/*
 * Runs a CloseBottomSheetRef for each close-bottom-sheet event, including the replayed last one on
 * subscribing; collect suspends until cancelled.
 */
package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

class CloseBottomSheetCollector(
    private val viewModel: CommonViewModel,
    private val handler: BaseJsBridge,
) {
    suspend fun collect() {
        viewModel.closeBottomSheetEventsFlow.collectLatest(CloseBottomSheetRef(handler))
    }
}
