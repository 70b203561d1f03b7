package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal class CollectNotificationSettingsCoroutine(
    private val viewModel: CommonViewModel,
    private val navigator: CommonActionHandler
) {
    suspend operator fun invoke() {
        // Each notification settings event opens this app's notification settings screen.
        viewModel.notificationSettingsEventsFlow.collectLatest(NavigateNotificationSettingsReference(navigator)::navigateToNotificationSettings)
    }
}
