/*
 * Suspend function object that passes each Unit event to the handler's onFinished.
 */
package com.weldano.ailayer.features.common

class CloseActivityReference(
    private val handler: CommonActionHandler
) : suspend (Unit) -> Unit {
    override suspend fun invoke(event: Unit) {
        handler.onFinished(event)
    }
}
