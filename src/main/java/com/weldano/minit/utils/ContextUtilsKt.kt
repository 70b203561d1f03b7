/*
 * Kotlin extension helpers for Android: a LiveData zip combinator, RemoteViews helpers that check
 * an inflated layout first, dp/px conversion, string and Bundle formatting, and Context helpers
 * for network state, telephony, package versions, the WebView version, alarms, settings screens
 * and broadcasts. In zip, two observers share emit counters and last values held in Ref objects,
 * and emitZipIfReady resets the counters after each output. cancelAlarm only finds an alarm from
 * scheduleAlarm when the request code, the WidgetReceiver component and the action all match.
 */
package com.weldano.minit.utils

import com.weldano.minit.utils.AppUtils.extractChromeVersion
import com.weldano.minit.utils.AppUtils.getPendingIntentFlags
import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.webkit.WebView
import android.widget.RemoteViews

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.weldano.minit.scene.widget.WidgetReceiver

import kotlin.jvm.internal.Ref

// Emits the zipped value once both sources have emitted since the last emission.
private fun <T1, T2, R> emitZipIfReady(
    firstEmitCount: Ref.IntRef,
    secondEmitCount: Ref.IntRef,
    firstValue: Ref.ObjectRef<T1>,
    secondValue: Ref.ObjectRef<T2>,
    result: MediatorLiveData<R>,
    zipper: (T1, T2) -> R
) {
    // No output until each source has emitted since the last output and both stored values are
    // non-null; a null emission still raises its counter but blocks output until a non-null value
    // arrives.
    if (
        firstEmitCount.element <= 0 ||
        secondEmitCount.element <= 0 ||
        firstValue.element == null ||
        secondValue.element == null
    ) return

    @Suppress("UNCHECKED_CAST")
    val secondElement = secondValue.element as T2
    firstValue.element?.let { firstElement ->
        result.setValue(zipper(firstElement, secondElement))
        // Only the counters are reset, not the values, so the next output needs fresh emissions
        // from both sources. Example: first emits A1 then A2, second emits B1, and the result is
        // zipper(A2, B1) with A1 dropped; if first then emits A3, the counts are 1 and 0, so
        // nothing is emitted.
        firstEmitCount.element = 0
        secondEmitCount.element = 0
    }
}

fun <T1, T2, R> zip(
    firstSource: LiveData<T1>,
    secondSource: LiveData<T2>,
    zipper: (T1, T2) -> R
): LiveData<R> {
    val result: MediatorLiveData<R> = MediatorLiveData()
    val firstEmitCount = Ref.IntRef()
    val secondEmitCount = Ref.IntRef()
    val firstValue: Ref.ObjectRef<T1> = Ref.ObjectRef()
    val secondValue: Ref.ObjectRef<T2> = Ref.ObjectRef()

    // MediatorLiveData observes its sources only while the result has active observers, so
    // emissions made before that are missed.
    result.addSource(
        firstSource,
        Observer { t ->
            firstValue.element = t
            firstEmitCount.element++
            emitZipIfReady(firstEmitCount, secondEmitCount, firstValue, secondValue, result, zipper)
        }
    )

    result.addSource(
        secondSource,
        Observer { t ->
            secondValue.element = t
            secondEmitCount.element++
            emitZipIfReady(firstEmitCount, secondEmitCount, firstValue, secondValue, result, zipper)
        }
    )
    return result
}

// 4. RemoteViews
fun RemoteViews.applyToViewId(layoutView: View?, id: Int, block: RemoteViews.(id: Int) -> Unit) {
    // The block runs only if layoutView is non-null and contains a view with this id; the
    // RemoteViews object itself is never inspected.
    if (layoutView == null) return
    layoutView.findViewById<View>(id) ?: return
    block(id)
}

fun RemoteViews.setVisibilityIfPresent(layoutView: View?, id: Int, visibility: Int) {
    applyToViewId(layoutView, id) { setViewVisibility(id, visibility) }
}


// 5. Graphics


fun Int.dpToPx(context: Context): Int {
    val value = this.toFloat()
    // Example: 16 dp at density 2.0 gives 32 px. Any exception yields 0, and toInt truncates, so
    // 2.5 dp at density 1.5 gives 3, not 3.75.
    val px =
        try {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                context.resources.displayMetrics
            )
        } catch (e: Exception) {
            0f
        }
    return px.toInt()
}

// 7. Utility
fun String.htmlToSpanned(): Spanned {
    return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}

fun String.toIntSafe(): Int {
    // Any parse failure returns -1, so the input "-1" cannot be told apart from text that is not a
    // number.
    return try {
        Integer.parseInt(this)
    } catch (e: Exception) {
        -1
    }
}

fun Int.pxToDp(context: Context): Float {
    val px = this.toFloat()
    return try {
        // Example: 30 px at density 1.5 gives 20.0 dp; if reading the display metrics throws, the
        // result is 0.
        px / context.resources.displayMetrics.density
    } catch (e: Exception) {
        0f
    }
}

// 8. View
fun View.isVisible(): Boolean = this.visibility == View.VISIBLE

// 9. Application

fun Bundle.bundleToString(): String {
    val sb = java.lang.StringBuilder()
    sb.append('{')
    var first = true
    // Output looks like {a:1,b:{c:2}}, with nested Bundles expanded recursively. Keys and values
    // are not quoted or escaped, so a comma or colon inside a value makes the text ambiguous.
    for (key in keySet()) {
        if (!first) {
            sb.append(',')
        }
        if (get(key) is Bundle) {
            sb.append(key).append(':').append((get(key) as Bundle?)!!.bundleToString())
        } else {
            sb.append(key).append(':').append(get(key))
        }
        first = false
    }
    sb.append('}')
    return sb.toString()
}

fun Context.findActivity(): Activity? {
    if (this is Activity) return this

    var ctx = this
    var count = 0
    // Pre-increment caps the unwrap loop at 99 steps, so a looping or very deep wrapper chain ends
    // with null instead of spinning forever.
    while (ctx is ContextWrapper && ++count < 100) {
        ctx = ctx.baseContext
        if (ctx is Activity) return ctx
    }
    return null
}

// Returns 1 for Wi-Fi, Wi-Fi Aware, Bluetooth or VPN, 0 for cellular or ethernet, -1 otherwise.
fun Context.getNetworkType(): Int {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return -1

    // A null capabilities result, such as when there is no active network, gives -1.
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return -1

    // Order matters: a network that reports VPN along with cellular falls into the first branch
    // and returns 1.
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> 1

        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 0

        else -> -1
    }
}

internal fun Context.isNetworkValidated(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
    return capabilities?.let {
        // Both capabilities are needed. INTERNET alone does not show that the system confirmed
        // real connectivity, which VALIDATED marks.
        it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    } ?: false
}

@SuppressLint("MissingPermission", "HardwareIds")
fun Context.getPhoneNumber(): String {
    // A non-empty cached number from SupportDataProvider takes precedence and skips the permission
    // check.
    val number = SupportDataProvider.mdnNumber

    if (!number.isNullOrEmpty()) return number

    var phoneNumber = ""
    val hasPhoneNumberPermission = PermissionGroups.hasPermissions(
        this,
        PermissionGroups.getPhoneNumberPermissions()
    )
    if (hasPhoneNumberPermission) {
        val manager =
            getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        // Without the phone-number permissions, or when line1Number is null, the result is an
        // empty string.
        phoneNumber = manager.line1Number ?: ""
    }
    return phoneNumber
}

fun Context.isNetworkRoaming(): Boolean {
    val manager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        ?: return false
    return manager.isNetworkRoaming
}

fun Context.getAppVersionName(packageName: String): String? {
    val pInfo: PackageInfo
    try {
        pInfo = packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        DebugLog.logError("NameNotFoundException : ${e.message}")
        // A missing package returns "" rather than null, so callers must handle both "" and a null
        // versionName.
        return ""
    }
    DebugLog.logDebug("packageName = [$packageName], versionName = [${pInfo.versionName}]")

    return pInfo.versionName
}

fun Context.getWebViewVersion(): String {
    val tmpWebView = WebView(this)
    val alreadySetUA = tmpWebView.settings.userAgentString
    DebugLog.logDebug("alreadySetUA = [$alreadySetUA]")
    // Setting the user agent to null makes the WebView report its default UA string; the custom
    // value read above is put back before destroy.
    tmpWebView.settings.userAgentString = null
    val defaultUA = tmpWebView.settings.userAgentString
    DebugLog.logDebug("defaultUA = [$defaultUA]")
    DebugLog.logDebug("API LEVEL = [" + Build.VERSION.SDK_INT + "]")

    // These two lookups are for logging only and do not affect the returned value.
    DebugLog.logDebug("chromeVersion = [" + getAppVersionName("com.android.chrome") + "]")
    DebugLog.logDebug("system webView version = [" + getAppVersionName("com.google.android.webview") + "]")
    var webViewVersion = ""
    // With an empty default UA, the result stays "".
    if (!TextUtils.isEmpty(defaultUA)) {
        webViewVersion = extractChromeVersion(defaultUA)
        DebugLog.logDebug("webView Version = [$webViewVersion]")
    }
    tmpWebView.settings.userAgentString = alreadySetUA
    tmpWebView.destroy()
    DebugLog.logDebug("webViewVersion = [$webViewVersion]")
    return webViewVersion
}

fun Context.scheduleAlarm(requestCode: Int, intent: Intent, time: Long) {
    DebugLog.logInfo("Next Alarm estimate ${time - System.currentTimeMillis()}ms")
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // FLAG_CANCEL_CURRENT cancels any matching PendingIntent with this request code before
    // creating a new one, so the latest intent extras replace the old ones.
    val pendingIntent = PendingIntent.getBroadcast(
        applicationContext, requestCode, intent,
        getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT)
    )
    // RTC_WAKEUP uses wall-clock time and wakes the device; setAndAllowWhileIdle lets the alarm
    // fire during Doze.
    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
}

fun Context.cancelAlarm(requestCode: Int, action: String) {
    DebugLog.logDebug("cancelAlarm : $action")
    val intent = Intent(this, WidgetReceiver::class.java)
    intent.action = action
    val alarmIntent = PendingIntent.getBroadcast(
        applicationContext,
        requestCode,
        intent,
        getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT)
    )
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // The alarm is removed and the PendingIntent is then cancelled, so a copy held elsewhere
    // cannot fire it later.
    alarmManager.cancel(alarmIntent)
    alarmIntent.cancel()
}

fun Context.openAppSettings(targetPackageName: String = "") {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    intent.addCategory(Intent.CATEGORY_DEFAULT)

    // With an empty target, the details screen opens for this app's own package.
    if (targetPackageName.isNotEmpty()) {
        intent.data = Uri.parse("package:$targetPackageName")
    } else {
        intent.data = Uri.parse("package:$packageName")
    }

    startActivity(intent)
}

fun Context.openMarket(packageName: String = this.packageName) {
    val marketIntent = Intent(Intent.ACTION_VIEW).apply {
        // The market: scheme needs an app-store app to handle it; startActivity throws
        // ActivityNotFoundException if no such app exists.
        data = Uri.parse("market://details?id=$packageName")
    }
    startActivity(marketIntent)
}

fun Context.isAccessibilityEnabled(): Boolean {
    val accessibilityManager =
        getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Only enabled services with spoken feedback count, such as screen readers; other kinds of
    // accessibility services do not make this true.
    return accessibilityManager.isEnabled &&
            accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty()
}

fun Context.isPackageInstalled(packageName: String): Boolean {
    // A package with no launcher activity reports false even when it is installed.
    return packageManager.getLaunchIntentForPackage(packageName) != null
}

fun Context.sendPackageBroadcast(action: String) {
    val intent = Intent(action)
    // setPackage limits delivery to receivers in this app's own package.
    intent.setPackage(packageName)
    sendBroadcast(intent)
}
