/*
 * Runs biometric authentication for a web view command and reports the outcome to callbackWebView
 * under the "requestBioAuthentication" name. The suspend call waits for BioAuthHelper's result
 * before any response is sent, and nothing is sent while callbackWebView is null.
 */
package com.weldano.minit.webview.command

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.weldano.minit.utils.BioAuthHelper

/**
 * FragmentActivity가 아니면 생체 인증 없이 -99 코드로 응답합니다.
 */
suspend fun CommandHandler.CommandInterface.RequestBioAuthentication.runBioAuthentication(activity: Activity) {
    if (activity !is FragmentActivity) {
        callbackWebView?.sendResponse("requestBioAuthentication", -99)
        return
    }
    // Success returns the authentication info with CMD_RESULT_OK, while failure returns the raw
    // error code.
    when (val bioAuthResult = BioAuthHelper.loginWithBiometric(activity)) {
        is BioAuthHelper.BioAuthResult.BioAuthSuccess -> {
            callbackWebView?.sendResponse("requestBioAuthentication", CommandHandler.CMD_RESULT_OK, BioAuthResultParams(bioAuthResult.authenticationInfo))
        }
        is BioAuthHelper.BioAuthResult.BioAuthFailure -> {
            // A null failure message is sent as an empty string.
            callbackWebView?.sendErrorResponse("requestBioAuthentication", bioAuthResult.code.raw, bioAuthResult.msg ?: "")
        }
    }
}
