package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

class BrightnessCollector(
    private val viewModel: CommonViewModel,
    private val handler: CommonActionHandler
) {
    suspend fun collect() {
        // collectLatest cancels an unfinished update as soon as a newer brightness event arrives.
        viewModel.brightnessEventFlow.collectLatest(BrightnessUpdater(handler))
    }
}
