/*
 * Answers bridge calls from a sheet's page. It closes the sheet, opens further sheets, ends the
 * flow with a result URL, and passes contact picking and page navigation to the activity when that
 * activity supports them. Most of these calls go through fragment.requireActivity(), so they need
 * the fragment to still be attached.
 */
package com.weldano.ailayer.features.view.bottomsheet

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.weldano.ailayer.AILayerSdk
import com.weldano.ailayer.features.common.BaseContactActivity
import com.weldano.ailayer.features.common.BaseJsBridge
import com.weldano.ailayer.features.common.PermissionHost
import com.weldano.ailayer.features.main.ALMainActivity
import com.weldano.ailayer.features.view.ALWebView
import com.weldano.ailayer.model.js.OpenBottomSheetParam
import java.util.UUID

class BottomSheetWebCallbacks(
    val fragment: WebBottomSheetFragment,
    activity: AppCompatActivity,
    webView: ALWebView,
) : BaseJsBridge(activity, webView) {
    override fun onStart() {
        // behavior is only set in the fragment's onStart; until then the sheet is dismissed at
        // once instead of being hidden.
        val behavior = fragment.behavior;
        if (behavior != null) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            fragment.dismissNow()
        }
    }

    override fun handleRequest(param: OpenBottomSheetParam) {
        log("bottomSheetLoad: ${param.url}")
        // Page style 0 is full screen and 1 is half; any other code falls back to full screen.
        val size = when (param.style) {
            0 -> BottomSheetSize.FULL_SCREEN
            1 -> BottomSheetSize.HALF_SCREEN
            else -> BottomSheetSize.FULL_SCREEN
        }
        // The new sheet is shown on the activity's fragment manager with this sheet's channel and
        // a random 8-character tag, which onDestroy compares.
        BottomSheetFactory.newInstance(size, fragment.channelId, param.url, param.height)
            .show(fragment.requireActivity().supportFragmentManager, UUID.randomUUID()
                .toString()
                .substring(0, 8))
    }

    override fun finishWithMessage(url: String?) {
        val parent = fragment.requireActivity()
        // Outside ALMainActivity the URL goes back to the caller as an OK result; otherwise it is
        // reported through AILayerSdk after finishing.
        if (parent !is ALMainActivity) {
            log("closeSdkFlowUrl: $url")
            Intent().apply {
                putExtra("resultActionType", 1)
                putExtra("resultUrl", url)
            }.also { intent ->
                parent.setResult(Activity.RESULT_OK, intent)
            }
            parent.finish()
        } else {
            activity.finish()
            AILayerSdk.notifyResultUrl(url)
        }
    }

    override fun onFinished(param: Unit) {
        log("closeActivity: ALSubWebActivity: Nothing to do")
    }

    /**
     * If the activity is not a BaseContactActivity, the callback is never called.
     */
    override fun bindCallback(callback: (Int, String?, String?) -> Unit) {
        (fragment.requireActivity() as? BaseContactActivity)?.pickContact(callback)
    }

    override fun onMessage(message: String) {
        (fragment.requireActivity() as? PermissionHost)?.navigateToPage(message)
    }
}
