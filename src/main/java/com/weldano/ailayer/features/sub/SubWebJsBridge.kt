/*
 * Routes bridge calls from the web page to the hosting sub web activity. Navigation opens a new
 * activity, contact requests go to the activity's picker, and bottom sheets are shown over it. The
 * two finish paths return RESULT_OK with action type 0 or 1, and the caller's launcher branches on
 * that value.
 */
package com.weldano.ailayer.features.sub

import android.app.Activity
import android.content.Intent
import com.weldano.ailayer.features.common.BaseJsBridge
import com.weldano.ailayer.features.view.ALWebView
import com.weldano.ailayer.features.view.bottomsheet.BottomSheetSize
import com.weldano.ailayer.features.view.bottomsheet.BottomSheetFactory
import com.weldano.ailayer.model.js.OpenBottomSheetParam
import com.weldano.ailayer.utils.extension.WindowHelper
import java.util.UUID

class SubWebJsBridge(
    override val activity: ALSubWebActivity,
    lifecycleOwner: ALSubWebActivity,
    webView: ALWebView
) : BaseJsBridge(lifecycleOwner, webView) {

    override fun onMessage(url: String) = activity.navigateToPage(url)

    override fun onFinished(unit: Unit) {
        val result = Intent().apply { putExtra("resultActionType", 0) }
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
        WindowHelper.close(activity)
    }

    override fun bindCallback(callback: (Int, String?, String?) -> Unit) = activity.pickContact(callback)

    override fun onStart() {}

    /**
     * Style 1 maps to a half-screen sheet and any other value to full screen; the fragment tag is
     * the first eight characters of a random UUID, so each sheet gets a fresh tag.
     */
    override fun handleRequest(param: OpenBottomSheetParam) {
        BottomSheetFactory.newInstance(
            style = if (param.style == 1) BottomSheetSize.HALF_SCREEN else BottomSheetSize.FULL_SCREEN,
            channelId = activity.intent.getStringExtra("channelId"),
            url = param.url,
            height = param.height
        ).show(activity.supportFragmentManager, UUID.randomUUID().toString().substring(0, 8))
    }

    override fun finishWithMessage(value: String?) {
        val result = Intent().apply {
            putExtra("resultActionType", 1)
            putExtra("resultUrl", value)
        }
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }
}
