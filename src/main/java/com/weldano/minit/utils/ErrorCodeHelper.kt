/*
 * Classifies error code strings and builds the error text shown to the user.
 */
package com.weldano.minit.utils

import android.text.TextUtils
import com.weldano.minit.StringResourceIds

object ErrorCodeHelper {

    fun isClientOrServerError(errorCode: String): Boolean {
        return if (TextUtils.isEmpty(errorCode)) {
            true
        } else {
            // This is a prefix match only: "404" and "503" are true, while "410" is false.
            errorCode.startsWith("40") || errorCode.startsWith("50")
        }
    }

    fun formatErrorMessage(errorCode: String): String {
        // For "0", only a trailing space follows the default message; any other code follows after
        // the space.
        return ResourceHelper.getString(StringResourceIds.default_error_message) + " " + if (TextUtils.equals("0", errorCode)) "" else {errorCode}
    }
}
