/*
 * Carries out the user's choice on an error page shown over an ALWebView. RELOAD loads
 * latestLoadUrl again, or does nothing if it is null. FINISH uses the sub-web bridge's onFinished
 * inside ALSubWebActivity; otherwise it finishes the host Activity and reports a null result to
 * AILayerSdk.
 */
package com.weldano.ailayer.features.view

import android.app.Activity
import com.weldano.ailayer.AILayerSdk
import com.weldano.ailayer.features.sub.ALSubWebActivity
import com.weldano.ailayer.features.view.errorpage.ErrorRetryType

class ErrorRetryHandler(private val view: ALWebView) : ((ErrorRetryType) -> Unit) {
    override fun invoke(type: ErrorRetryType) {
        "DEBUG_TRACE, retryType=$type".logd()
        when (type) {
            ErrorRetryType.RELOAD -> view.latestLoadUrl?.let {
                view.loadUrl(it)
            }
            ErrorRetryType.FINISH -> {
                val subWebActivity = (view.context as? ALSubWebActivity)
                if (subWebActivity != null) {
                    subWebActivity.bridge.onFinished(Unit)
                } else {
                    (view.context as? Activity)?.finish()
                    // Closing the main screen reports no result URL.
                    AILayerSdk.notifyResultUrl(null)
                }
            }
        }

    }
}
