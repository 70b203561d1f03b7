/*
 * Reacts to intro-completion flags: once a true value arrives, the loading overlay is removed and
 * the web view is opened to accessibility services.
 */
package com.weldano.ailayer.features.main

import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.weldano.ailayer.ALLog
import kotlinx.coroutines.flow.FlowCollector

internal class IntroCompletionCollector(
    private val activity: ALMainActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        ALLog.d("completedIntroFlow: $value")

        if (value) {
            // Clearing the reference after removal makes any later true value a no-op for the
            // overlay.
            activity.loadingView?.let {
                activity.binding.rootLayout.removeView(it)
                activity.loadingView = null
            }

            // Makes the web view visible to accessibility services and sends a focus event so
            // screen readers move to it.
            activity.binding.webView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            activity.binding.webView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }
}
