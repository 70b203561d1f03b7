/*
 * Suspend function object that forwards each callback event to the handler's device GPS check.
 */
package com.weldano.ailayer.features.common

class CheckLocationReference(
    private val handler: CommonActionHandler
) : suspend (CallbackWrapper) -> Unit {
    override suspend fun invoke(event: CallbackWrapper) {
        handler.checkDeviceGps(event)
    }
}
