/*
 * Responds to a shake by loading the bundled asset test page into the web view on top. That is the
 * topmost visible WebBottomSheetFragment if there is one, otherwise the main activity's web view.
 */
package com.weldano.ailayer.features.main

import com.weldano.ailayer.ALLog
import com.weldano.ailayer.features.view.bottomsheet.WebBottomSheetFragment
import com.weldano.ailayer.utils.extension.findLastVisibleFragment

class ShakeFunction(
    private val receiver: ALMainActivity
) : () -> Unit {

    override fun invoke() {
        if (ALLog.isReleaseBuild) {
            // The last visible fragment picks the target; any other fragment, or none, falls
            // through to the main web view.
            val topFragment = receiver.supportFragmentManager.findLastVisibleFragment()
            when (topFragment) {
                is WebBottomSheetFragment -> {
                    ALLog.d("onShake ALBottomSheetDialogFragment")

                    topFragment.binding.webView.loadUrl("file:///android_asset/ai_layer_test_page.html")
                }

                else -> {
                    ALLog.d("onShake: MainActivity")

                    receiver.binding.webView.loadUrl("file:///android_asset/ai_layer_test_page.html")
                }
            }
        }
    }
}
