/*
 * Error callback for the old-app-mode request. SRV0000 and system-inspection errors go to the
 * activity's own handlers. Any other code clears the loading flag and resumes the waiting
 * coroutine.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.MenuUrls
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class OldAppModeErrorHandler(
    private val activity: MainActivity,
    private val continuation: Continuation<Unit>
) : (CommonError) -> Unit {
    override fun invoke(error: CommonError) {
        when (error.code) {
            // The continuation is resumed only in the else branch, not after this handler or the
            // inspection handler.
            ErrorCode.CODE_SRV0000 -> {
                DebugLog.instance.logDebug("[OldAppMode] CODE_SRV0000")
                activity.errorHandleForSRV0000(error)
            }

            ErrorCode.CODE_SYSTEM_INSPECTION -> {
                DebugLog.instance.logDebug("[OldAppMode] SYSTEM_INSPECTION(BFF0006)")
                activity.errorHandleForSystemInspection(error)
            }
            else -> {
                DebugLog.instance.logDebug("[OldAppMode]")
                // The flag is cleared before resuming, so the caller continues with loading turned
                // off.
                MenuUrls.instance.loadingState.value = false
                continuation.resume(Unit)
            }
        }
    }
}
