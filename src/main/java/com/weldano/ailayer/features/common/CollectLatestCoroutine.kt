/*
 * Collects navigateToPageEventsFlow until cancelled, passing each event to NavigateToPageReference
 * and cancelling unfinished handling when a newer event arrives.
 */
package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal class CollectLatestCoroutine(
    private val viewModel: CommonViewModel,
    private val navigator: CommonActionHandler
) {
    suspend operator fun invoke() {
        viewModel.navigateToPageEventsFlow.collectLatest(NavigateToPageReference(navigator))
    }
}
