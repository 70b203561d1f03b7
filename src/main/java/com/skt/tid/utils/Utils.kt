package com.skt.tid.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import androidx.browser.customtabs.CustomTabsService
import com.skt.tid.TidAuthLib
import java.security.MessageDigest

/**
 * Helpers of the SDK: error-log events, the app's signing-key hash, memory facts and URL checks.
 */
object Utils {

    /**
     * Hands an error event to the app's event-log listener (initSDK's IEventLogResult) and the debug log.
     */
    fun sendErrorLog(
        context: Context,
        throwable: Throwable,
        queryParams: String? = null,
        requestUri: String? = null,
        errorCode: String? = null,
        errorLevel: String? = null,
    ) {
        val event = hashMapOf<String, Any>(
            "error_type" to throwable.javaClass.simpleName,
            "error_message" to (throwable.message ?: ""),
            "error_code" to (errorCode ?: ""),
            "error_level" to (errorLevel ?: ""),
            "request_uri" to (requestUri ?: ""),
            "query_params" to (queryParams ?: ""),
            "package" to context.packageName,
        )
        Debug.e("error log:$event", throwable)
        TidAuthLib.getInstance(context).eventLogInterfaceResult?.onResponse(event)
    }

    /** Base64 of the SHA-1 of the app's first signing certificate; null when it cannot be read. */
    @SuppressLint("PackageManagerGetSignatures")
    @Suppress("DEPRECATION")
    fun getAppHashKey(packageName: String, packageManager: PackageManager): String? = try {
        val signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        signatures?.firstOrNull()?.let {
            Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(it.toByteArray()), Base64.NO_WRAP)
        }
    } catch (e: Exception) {
        null
    }

    /** The app key hash bound to one request: Base64 of SHA-256 over "hashKey|nonce". */
    fun getAppKeyHashValue(packageName: String, nonce: String, packageManager: PackageManager): String {
        val value = "${getAppHashKey(packageName, packageManager) ?: ""}|$nonce"
        return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(value.toByteArray()), Base64.NO_WRAP)
    }

    fun getMemoryInfo(context: Context): String {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(info)
        return "avail:${info.availMem},total:${info.totalMem},low:${info.lowMemory},sdk:${Build.VERSION.SDK_INT}"
    }

    fun isValidWebUrl(url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        return (uri.scheme == "https" || uri.scheme == "http") && !uri.host.isNullOrEmpty()
    }

    /** The URLs after the first [startIndex] ones, as the "other likely URLs" bundles of mayLaunchUrl. */
    fun toCustomTabUriBundle(uris: Array<Uri>, startIndex: Int): List<Bundle>? {
        if (uris.size <= startIndex) return null
        return uris.drop(startIndex).map { Bundle().apply { putParcelable(CustomTabsService.KEY_URL, it) } }
    }

    fun countOccurrences(text: String, char: Char): Int = text.count { it == char }
}
