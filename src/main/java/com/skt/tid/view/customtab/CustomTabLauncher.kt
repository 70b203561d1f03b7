/*
 * Finds the preferred custom-tab browser, binds to its service at construction, and builds the
 * intent that starts TidCustomTabActivity. The custom-tab intent, URL and callback travel as
 * extras under the keys that activity reads in onCreate.
 */
package com.skt.tid.view.customtab

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.skt.tid.utils.Debug

internal class CustomTabLauncher(internal val context: Context) {
    /** @suppress */
    val manager = CustomTabsServiceBinder(context)
    var hasBrowser: Boolean = false

    val browserPackage: String? by lazy {
        CustomTabsHelper.getPreferredPackage(context)
    }

    /**
     * Reading browserPackage here forces the lazy lookup during construction. hasBrowser stays
     * false when no package is found or the bind returns false.
     */
    init {
        val packageName = browserPackage
        if (packageName != null) {
            hasBrowser = manager.bind(packageName)
        }
    }

    fun disconnect() = manager.unbind()

    fun buildAuthIntent(url: String, customTabsIntent: CustomTabsIntent, authorizationFallback: TidCustomTabActivity.AuthCallback): Intent {
        val uri = Uri.parse(url)
        // !! throws when no browser package was found.
        val browserPackage: String = this.browserPackage!!
        val intent = customTabsIntent.intent

        intent.setPackage(browserPackage)
        intent.data = uri
        Debug.d("Using ${intent.getPackage()} as browser for auth")

        val newIntent = Intent(context, TidCustomTabActivity::class.java)
        newIntent.putExtra("INTENT_AUTH", intent)
        newIntent.putExtra("INTENT_LOAD_URL", url)
        newIntent.putExtra("INTENT_CALLBACK", authorizationFallback)

        return newIntent
    }
}
