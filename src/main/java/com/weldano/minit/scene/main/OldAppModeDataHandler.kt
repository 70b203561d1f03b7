/*
 * Success callback for the old-app-mode request: it sets the shared loading flag to whether the
 * result is a yes, then resumes the waiting coroutine.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.extension.isYes
import com.weldano.minit.model.dto.OldAppModeDto
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.MenuUrls
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class OldAppModeDataHandler(private val continuation: Continuation<Unit>) : (OldAppModeDto) -> Unit {
    override fun invoke(data: OldAppModeDto) = handleResult(data)

    private fun handleResult(data: OldAppModeDto) {
        DebugLog.instance.logDebug("[OldAppMode] $data.result")
        MenuUrls.instance.loadingState.value = data.result.isYes()
        // The resume comes after the flag is set, so code waiting on the continuation already sees
        // the new loadingState.
        continuation.resume(Unit)
    }
}
