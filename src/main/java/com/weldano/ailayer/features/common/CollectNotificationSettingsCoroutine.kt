package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal class CollectNotificationSettingsCoroutine(
    private val viewModel: CommonViewModel,
    private val navigator: CommonActionHandler
) {
    suspend operator fun invoke() {
        // Each dialog event opens this app's notification settings screen.
        viewModel.dialogEventsFlow.collectLatest(NavigateNotificationSettingsReference(navigator)::navigateToNotificationSettings)
    }
}
