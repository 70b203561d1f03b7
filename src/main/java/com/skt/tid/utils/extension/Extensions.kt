package com.skt.tid.utils.extension

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.AuthFailResult
import java.net.URLDecoder
import java.net.URLEncoder

fun isNotNullOrEmpty(text: String?): Boolean = !text.isNullOrEmpty()

@JvmName("isNotNullOrEmptyExt")
fun String?.isNotNullOrEmpty(): Boolean = isNotNullOrEmpty(this)

fun urlDecode(text: String?): String = try {
    URLDecoder.decode(text ?: "", "UTF-8")
} catch (e: Exception) {
    text ?: ""
}

@JvmName("urlDecodeExt")
fun String?.urlDecode(): String = urlDecode(this)

fun urlEncode(text: String?): String = URLEncoder.encode(text ?: "", "UTF-8")

@JvmName("urlEncodeExt")
fun String?.urlEncode(): String = urlEncode(this)

/**
 * Makes [builder] (a URL) ready for a query parameter: appends [suffix] ("?") when the URL has none yet, or "&"
 * when it already holds a query.
 */
fun appendIfMissing(builder: StringBuilder, suffix: String) {
    when {
        builder.endsWith(suffix) || builder.endsWith("&") -> {}
        builder.contains(suffix) -> builder.append("&")
        else -> builder.append(suffix)
    }
}

/**
 * The redirect URI of this app for the sign-in pages: tidauth.<package>://oidc/<path> (TidCustomTabActivity takes it).
 */
fun Context.buildCallbackUri(path: String = "callback"): String = "tidauth.$packageName://oidc/${path.removePrefix("/")}"

/** Starts [intent], adding NEW_TASK when this context is not an Activity. */
fun Context.startActivityIfActivity(intent: Intent) {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/**
 * Opens [uri] in the app that takes it; when none does, [failResult] gets NOT_FOUND_SCHEME, or the exception is
 * thrown on when [throwOnFail] is set.
 */
fun startSchemeUri(context: Context, uri: String, failResult: AuthFailResult?, throwOnFail: Boolean) {
    try {
        context.startActivityIfActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (e: ActivityNotFoundException) {
        if (throwOnFail) throw e
        failResult?.onFailure(ErrorResponse.Code.NOT_FOUND_SCHEME.errorResponse)
    }
}

/** Opens [uri] in the app that takes it; with none, only the log tells. */
fun startSchemeUriWithFallback(activity: Activity, uri: String) {
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (e: ActivityNotFoundException) {
        com.skt.tid.utils.Debug.e("no app for $uri")
    }
}

@JvmName("startSchemeUriWithFallbackExt")
fun Activity.startSchemeUriWithFallback(uri: String) = startSchemeUriWithFallback(this, uri)
