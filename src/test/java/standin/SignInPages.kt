package standin

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.webkit.WebResourceRequest
import org.robolectric.Shadows.shadowOf

/** Installs the system WebView package, which the login SDK checks for before it opens its sign-in page. */
fun installSystemWebView(context: Context) {
    shadowOf(context.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.google.android.webview"
        applicationInfo = ApplicationInfo().apply {
            packageName = "com.google.android.webview"
            enabled = true
            flags = ApplicationInfo.FLAG_SYSTEM
        }
    })
}

/** A main-frame request for [url] that the sign-in page redirected to, as a web view client gets it. */
fun pageRequest(url: String): WebResourceRequest = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = true
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}
