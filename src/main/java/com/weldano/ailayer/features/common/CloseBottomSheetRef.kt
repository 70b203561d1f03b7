/*
 * A suspend function object that calls the bridge handler's onStart for each event.
 */
package com.weldano.ailayer.features.common

class CloseBottomSheetRef(
    private val handler: BaseJsBridge,
) : suspend (Unit) -> Unit {
    override suspend fun invoke(value: Unit) {
        handler.onStart()
    }
}
