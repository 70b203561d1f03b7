/*
 * Suspend function object that forwards an optional message, null included, to the handler's
 * finishWithMessage.
 */
package com.weldano.ailayer.features.common

class CloseSdkFlowReference(
    private val handler: CommonActionHandler
) : suspend (String?) -> Unit {
    override suspend fun invoke(event: String?) {
        handler.finishWithMessage(event)
    }
}
