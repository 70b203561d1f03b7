/*
 * Shares each messageEvents item as text; collectLatest cancels handling of an earlier item still
 * running.
 */
package com.weldano.ailayer.features.common

import kotlinx.coroutines.flow.collectLatest

internal data class ShareContentCollector(
    val viewModel: CommonViewModel,
    val handler: CommonActionHandler
) {
    suspend fun run() {
        viewModel.messageEventsFlow.collectLatest(ShareContentReference(handler))
    }
}
