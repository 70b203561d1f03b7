package com.weldano.ailayer.features.common

class CloseSdkFlowReference(
    private val handler: CommonWebViewModelHandler
) : suspend (String) -> Unit {
    /**
     * Forwards each received string unchanged to closeSdkFlow.
     */
    override suspend fun invoke(event: String) {
        handler.closeSdkFlow(event)
    }
}
