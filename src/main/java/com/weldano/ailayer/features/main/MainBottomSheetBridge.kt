/*
 * Handles JavaScript bridge requests for the main activity. A request can open a web bottom sheet
 * sized by the request style, pick a contact through the activity, or navigate to a URL.
 * BaseJsBridge receives the context and the web view, and this class supplies the
 * activity-specific actions.
 */
package com.weldano.ailayer.features.main

import com.weldano.ailayer.ALLog
import com.weldano.ailayer.features.common.BaseJsBridge
import com.weldano.ailayer.features.view.ALWebView
import com.weldano.ailayer.features.view.bottomsheet.BottomSheetFactory
import com.weldano.ailayer.features.view.bottomsheet.BottomSheetSize
import com.weldano.ailayer.model.js.OpenBottomSheetParam
import java.util.UUID

class MainBottomSheetBridge(
    override val activity: ALMainActivity,
    context: ALMainActivity,
    webView: ALWebView
) : BaseJsBridge(
    context,
    webView
) {
    override fun onStart() {
        ALLog.d("closeBottomSheet: MainActivity: Nothing to do")
    }

    override fun handleRequest(
        request: OpenBottomSheetParam
    ) {
        ALLog.d("bottomSheetLoad: ${request.url}")

        // Style 1 gives a half-screen sheet; 0 and any other value fall back to full screen.
        val size = when (request.style) {
            0 -> BottomSheetSize.FULL_SCREEN
            1 -> BottomSheetSize.HALF_SCREEN
            else -> BottomSheetSize.FULL_SCREEN
        }

        val bottomSheetDialogFragment = BottomSheetFactory.newInstance(
            style = size,
            channelId = activity.intent.getStringExtra("channelId"),
            url = request.url,
            height = request.height
        )

        // The fragment tag is the first eight characters of a random UUID, for example "3f2a9c1e"
        // taken from "3f2a9c1e-…".
        bottomSheetDialogFragment.show(activity.supportFragmentManager, UUID.randomUUID().toString().substring(0, 8))
    }

    override fun bindCallback(
        callback: (code: Int, name: String?, number: String?) -> Unit
    ) {
        // The activity runs the contact picker and reports the result code, name and number back
        // through the callback.
        activity.pickContact(callback)
    }

    override fun onMessage(url: String) {
        activity.navigateToPage(url)
    }
}
