/*
 * Suspending routine that loads a non-empty URL into the main web view, clears the pending reload
 * flag and waits 300 ms, then collapses the bottom sheet and sends "closeMyAndOpenUrl" to its web
 * view.
 */
package com.weldano.minit.scene.main

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay

internal class ReloadUrlCoroutine(
    private val url: String?,
    private val activity: MainActivity
) {

    suspend fun reloadUrl() {
        val urlToLoad = url
        if (!urlToLoad.isNullOrEmpty()) {
            activity.hasPendingReloadMainAction = false
            activity.binding.mainWebView.loadPage(urlToLoad)
            delay(300)
        }
        // This step and the command below run even when the URL is null or empty; a null behavior
        // skips only the collapse.
        activity.bottomSheetBehavior?.let {
            it.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        activity.binding.bottomSheetWebView.sendCommand("closeMyAndOpenUrl", 0)
    }
}
