package com.weldano.ailayer.features.common

class UnitFlowEmitter(
    private val viewModel: CommonViewModel
) {
    suspend fun emit() {
        // Signals loadState with Unit; the event carries no data.
        viewModel.loadState.emit(Unit)
    }
}
