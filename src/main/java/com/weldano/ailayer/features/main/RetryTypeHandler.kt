/*
 * Handles the retry choice from the error page. An engine error closes the activity and reports a
 * null result URL to AILayerManager, and every other retry type is ignored.
 */
package com.weldano.ailayer.features.main

import com.weldano.ailayer.AILayerManager
import com.weldano.ailayer.ALLog
import com.weldano.ailayer.features.view.errorpage.ErrorRetryType

internal class RetryTypeHandler(
    private val activity: ALMainActivity
) : (ErrorRetryType) -> Unit {

    override fun invoke(retryType: ErrorRetryType) {
        ALLog.d("DEBUG_TRACE, retryType=${retryType}")
        when (retryType) {
            ErrorRetryType.ENGINE_ERROR -> {
                activity.finish()
                AILayerManager.instance.notifyResultUrl(null)
            }

            else -> Unit
        }
    }
}
