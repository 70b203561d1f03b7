/*
 * A suspend function object that passes each bottom sheet request straight to the handler's
 * handleRequest.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.OpenBottomSheetParam

internal class OpenBottomSheetRef(val receiver: CommonActionHandler) : suspend (OpenBottomSheetParam) -> Unit {
    override suspend operator fun invoke(event: OpenBottomSheetParam) {
        receiver.handleRequest(event)
    }
}
