/*
 * Opens the app settings screen for each appSettingsEvents item; collectLatest cancels any earlier
 * handling still running.
 */
package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal data class NavigateToSettingsCollector(
    val viewModel: CommonViewModel,
    val handler: CommonActionHandler
) {
    suspend fun run() {
        viewModel.appSettingsEventsFlow.collectLatest(NavigateToSettingsReference(handler))
    }
}
