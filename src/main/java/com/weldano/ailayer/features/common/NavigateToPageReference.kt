/*
 * Passes each received content string straight to the handler's onMessage.
 */
package com.weldano.ailayer.features.common

internal data class NavigateToPageReference(
    val handler: CommonActionHandler
) : suspend (String) -> Unit {
    override suspend fun invoke(content: String) {
        handler.onMessage(content)
    }
}
