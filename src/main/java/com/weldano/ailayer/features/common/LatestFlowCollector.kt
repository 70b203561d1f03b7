/*
 * Passes each location-permission event to one CheckLocationPermissionRef; collectLatest cancels
 * unfinished handling when a newer event arrives.
 */
package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

class LatestFlowCollector(
    private val viewModel: CommonViewModel,
    private val handler: BaseJsBridge,
) {
    suspend fun collect() {
        viewModel.locationPermissionEventsFlow.collectLatest(CheckLocationPermissionRef(handler)::invoke)
    }
}
