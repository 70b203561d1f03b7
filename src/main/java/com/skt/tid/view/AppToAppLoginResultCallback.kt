/*
 * Handles the result of an API call for an app-to-app login. A failure shows an error dialog whose
 * action redirects back to url with error query parameters. A success reads the "location" entry
 * and either opens it in the library's web view or launches it as a scheme URI, then finishes the
 * activity. onResponse routes any ErrorResponse to onFailure, so both paths end in the same
 * dialog.
 */
package com.skt.tid.view

import android.net.Uri
import com.skt.tid.TidAuthLib
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.extension.startSchemeUriWithFallback

internal class AppToAppLoginResultCallback(private val activity: TidLoginConfirmActivity, private val url: String) : ResourceResult {
    override fun onFailure(error: ErrorResponse) {
        Debug.d(StringBuilder().append("Fail to call API (errorCode=").append(error.errorCode).append(", errorMessage=").append(error.errorMessage).append(")").toString())
        // The redirect is built and launched only when showErrorDialog runs this block. The
        // parameters follow a '?', so url must not already carry a query.
        activity.showErrorDialog(error.errorMessage + " (" + error.errorCode + ")") {
            // The error code is sent twice, as both "error" and "error_code". The error
            // description is URL encoded before it is appended.
            val scheme = url + "?error=" + error.errorCode + "&error_description=" + Uri.encode(error.errorMessage) + "&error_code=" + error.errorCode
            activity.startSchemeUriWithFallback(scheme)
        }
    }

    override fun onResponse(resourceMap: Map<String, Any?>?, errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            onFailure(errorResponse)
            return
        }
        // A null map or a missing "location" launches nothing and leaves the activity open.
        if (resourceMap != null) {
            val location = resourceMap["location"]
            if (location != null) {
                if (location.toString().startsWith("https")) {
                    TidAuthLib.getInstance(activity).loadWebView(activity, location.toString(), LoggingLoginCallback())
                } else {
                    activity.startSchemeUriWithFallback(location.toString())
                }

                activity.finish()
            }
        }
    }

    internal class LoggingLoginCallback : ILoginResult {
        override fun onFailure(error: ErrorResponse) {
            Debug.d(error)
        }

        override fun onResponse(result: String) {
            Debug.d(result)
        }
    }
}
