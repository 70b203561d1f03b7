/*
 * Handles a failed load. It first clears the shared loading flag. If the error body has respCode
 * 1019 or 1004 and a non-empty block URL, it marks the app blocked, hides the bottom navigation
 * and shows that URL in the main web view. Every other failure, including one with a null body or
 * an empty block URL, goes on to sendFirstRequest.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.MenuUrls

internal class LoadErrorHandler(private val activity: MainActivity) : (CommonError) -> Unit {
    override fun invoke(error: CommonError) {
        DebugLog.instance.logDebug("GetFlowControl onError")
        MenuUrls.instance.loadingState.value = false

        val errorBody = error.bodyV6
        if (errorBody != null) {
            DebugLog.instance.logDebug("respCode = " + errorBody.respCode)
            if (errorBody.respCode.toInt() == 1019 || errorBody.respCode.toInt() ==
                1004
            ) {
                if (errorBody.block.url.isNotEmpty()) {
                    activity.isAppBlocked = true
                    activity.hideBottomNavigation()
                    activity.binding.mainWebView.loadPage(errorBody.block.url)
                    // Returning here skips sendFirstRequest, so a blocked app stays on the block
                    // page.
                    return
                }
            }
        }
        activity.sendFirstRequest()
    }
}
