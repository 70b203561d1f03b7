/*
 * Chooses which installed browser package should host a Custom Tabs session and stores the choice
 * in one mutable field. getPreferredPackage runs resolvePackage, whose only output is that field,
 * and then returns it; any Exception during resolution resets it to null. Resolution lists the
 * activities that handle a web VIEW intent. It keeps those whose package also offers the Custom
 * Tabs service and passes a browser filter that depends on the API level. It then narrows the list
 * to at most one package.
 */
package com.skt.tid.view.customtab

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import com.skt.tid.utils.Debug
import com.skt.tid.utils.extension.isNotNullOrEmpty
import com.skt.tid.view.browser.AnyMatcher
import com.skt.tid.view.browser.BrowserDescriptor
import com.skt.tid.view.browser.BrowserMatcher

object CustomTabsHelper {
    private const val TAG = "CustomTabsHelper"
    private const val STABLE_PACKAGE = "com.android.chrome"
    private const val ACTION_CUSTOM_TABS_CONNECTION =
        "android.support.customtabs.action.CustomTabsService"

    /**
     * Shared by every caller of this singleton and not synchronized. Each call to
     * getPreferredPackage overwrites it before reading it.
     */
    private var preferredPackage: String? = null

    fun getPreferredPackage(context: Context): String? {
        Debug.d(
            TAG, "os version:${android.os.Build.VERSION.RELEASE}, api level : ${android.os.Build.VERSION.SDK_INT}"
        )
        try {
            resolvePackage(context, ACTION_CUSTOM_TABS_CONNECTION)
        } catch (t: Exception) {
            // A failure while querying the package manager means no preferred browser, instead of
            // an exception for the caller.
            preferredPackage = null
        }
        return preferredPackage
    }
    private fun resolvePackage(context: Context, action: String) {
        val packageManager = context.applicationContext.packageManager
        var defaultViewHandlerPackageName: String? = null

        // Get default VIEW intent handler that can view a web url.
        val activityIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://")
        )
        // If this is null, the default handler stays unknown, so with several candidates only the
        // STABLE_PACKAGE check is left.
        val defaultViewHandlerInfo = packageManager.resolveActivity(activityIntent, 0)

        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName
            Debug.d(TAG, "defaultViewHandlerPackageName:$defaultViewHandlerPackageName")
        }

        val resolvedActivityList =
            packageManager.queryIntentActivities(activityIntent, 0)

        // On API 26 and above the matcher is built from the Chrome, Samsung and Naver Whale
        // matchers. Below that only the Chrome matcher is used.
        val browserMatcher = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AnyMatcher(
                BrowserMatcher.CHROME,
                BrowserMatcher.SAMSUNG_BROWSER,
                BrowserMatcher.NAVER_WHALE
            )
        } else {
            AnyMatcher(BrowserMatcher.CHROME)
        }

        val pm = context.applicationContext.packageManager
        val supportingCustomTabs = ArrayList<String>()

        if (resolvedActivityList != null) {
            for (info in resolvedActivityList) {
                try {
                    val packageName = info.activityInfo.packageName
                    val serviceIntent = Intent()
                    serviceIntent.action = action
                    serviceIntent.setPackage(packageName)
                    // A package counts only if it also resolves a service for the Custom Tabs
                    // connection action. Browsers that can only view URLs are skipped.
                    if (pm.resolveService(serviceIntent, 0) != null) {
                        // The signing flag depends on the API level (GET_SIGNING_CERTIFICATES from
                        // API 28). Only the package name and version name are read here.
                        val packageInfo = pm.getPackageInfo(
                            packageName,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES
                        )
                        val desc = BrowserDescriptor(
                            packageInfo.packageName,
                            packageInfo.versionName ?: "",
                            true
                        )
                        if (browserMatcher.accept(desc)) {
                            Debug.d(TAG, "supportingCustomTabs add : ${desc.packageName}")
                            supportingCustomTabs.add(desc.packageName)
                        } else {
                            Debug.d(TAG, "Unable to start service Intent : ${desc.packageName}")
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // Only this package is dropped; the loop goes on to the next one.
                    Debug.d(TAG, e.message)
                }
            }
        }

        // There are three outcomes: no candidates gives null, exactly one gives that package, and
        // two or more go to the tie-break below.
        if (supportingCustomTabs.isEmpty()) {
            preferredPackage = null
        } else if (supportingCustomTabs.size == 1) {
            preferredPackage = supportingCustomTabs[0]
        } else {
            // If we found multiple packages ready to serve a Custom Tabs
            // connection, we have to choose one.
            // The default VIEW handler is used if it supports Custom Tabs
            // and no specialized handler exists for the intent.
            if (isNotNullOrEmpty(defaultViewHandlerPackageName)) {
                var hasSpecializedHandler = false

                // Check if there's any specialized handler for our intent.
                try {
                    // handlers resolved together with their intent filters
                    val intentForResultHandlers =
                        context.packageManager.queryIntentActivities(activityIntent, PackageManager.GET_RESOLVED_FILTER)

                    if (intentForResultHandlers.isNotEmpty()) {
                        for (resolveInfo in intentForResultHandlers) {
                            val filter = resolveInfo.filter ?: continue
                            // A resolved filter counts as specialized only when it declares at
                            // least one data authority and at least one data path. For example, a
                            // filter with an authority but no path is skipped. The first match
                            // ends the scan.
                            if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue
                            if (resolveInfo.activityInfo == null) continue
                            hasSpecializedHandler = true
                            break
                        }
                    }
                } catch (e: RuntimeException) {
                    // hasSpecializedHandler stays false, so the default handler can still be
                    // chosen.
                    Log.e(TAG, "Runtime exception while getting specialized handlers")
                }

                // The default handler wins only when no specialized handler exists and it is
                // itself a candidate. The return skips the Chrome fallback.
                if (!hasSpecializedHandler &&
                    supportingCustomTabs.contains(defaultViewHandlerPackageName)) {
                    preferredPackage = defaultViewHandlerPackageName
                    return
                }
            }

            // Otherwise only Chrome can be chosen. For example, Samsung and Whale as the only
            // candidates, with no usable default, give null.
            if (supportingCustomTabs.contains(STABLE_PACKAGE)) {
                preferredPackage = STABLE_PACKAGE
            } else {
                preferredPackage = null
            }
        }
    }
}
