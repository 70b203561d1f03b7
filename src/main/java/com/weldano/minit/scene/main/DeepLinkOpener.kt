/*
 * Opens a link as a no-argument action: question type "3" or "03" offers the URL to the main web
 * view first, and every other type goes straight to AppUtils.openUri.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.utils.AppUtils

internal class DeepLinkOpener(
    private val questionType: String,
    private val activity: MainActivity,
    private val urlToLink: String
) : () -> Unit {

    override fun invoke() {
        // Matching is on the exact string, so "3" and "03" both take the web-view branch, while a
        // value such as " 3" falls to else.
        when (this.questionType) {
            "3", "03" -> {
                val isHandled = activity.binding.mainWebView.handleUrl(this.urlToLink)
                // 웹뷰가 처리하지 못한 경우 외부로 연다
                if (!isHandled) {
                    AppUtils.openUri(activity, this.urlToLink)
                }
            }

            else -> AppUtils.openUri(activity, this.urlToLink)
        }
    }
}
