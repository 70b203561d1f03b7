package com.weldano.ailayer.features.common

class UnitFlowEmitter(
    private val viewModel: CommonViewModel
) {
    suspend fun emit() {
        // Signals closeBottomSheetEvents with Unit; the event carries no data.
        viewModel.closeBottomSheetEvents.emit(Unit)
    }
}
