/*
 * Reads optional test settings from the content provider at a fixed URI and turns its web URL into
 * a Host. fetchSupportHost first records whether the provider is present. Only on the dev server
 * with the provider present does it call the provider's getSupportData() method and build a Host
 * from the WebURL entry; otherwise it returns Host(). When asked, it also copies the bundle's
 * entries into this object's fields through loadFromBundle. Because the setters are private, only
 * this object changes those fields.
 */
package com.weldano.minit.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.weldano.minit.model.remote.Host
import com.weldano.minit.model.remote.host

object SupportDataProvider {
    /** The object itself, for callers that reach it as `SupportDataProvider.instance`. */
    val instance: SupportDataProvider get() = this
    /* UI 상태 */
    var isSupportAvailable = false
        private set
    private var forceInputUrl: Boolean = false
    var mdnNumber: String? = null
        private set
    var mccNumber: String? = null
        private set
    var isCustomUpdateTime: Boolean = false
        private set
    var isShowAppVersion: Boolean = false
        private set
    var customSessionExpired: Int = 0
        private set
    var webViewVersions: List<String> = ArrayList()
        private set

    /* 위젯 기능 */
    var widgetDummy: String = ""
        private set

    /* 서버 제어 */
    var userId: String = ""
        private set
    private var url: String = ""
    var isUseTidStaging: Boolean = false
        private set
    private var isUseTidLog: Boolean = false

    private val supportProviderUri: Uri = Uri.parse("content://com.minit.support.DataProvider")

    @SuppressLint("WrongConstant", "Recycle")
    fun fetchSupportHost(context:Context, isSetBundle: Boolean = false): Host {

        val uri = supportProviderUri

        // Acquires a client and releases it at once, only to test that the provider exists. The
        // flag is rewritten on every call.
        isSupportAvailable = context.contentResolver.acquireContentProviderClient(uri)?.also { it.release() } != null

        DebugLog.logDebugWithPrefix("Support", "isSupportExists = $isSupportAvailable, isDebug() = ${AppUtils.isDevServer()}")

        return if (AppUtils.isDevServer() && isSupportAvailable) {

            // 1. call contentProvider
            // 2. get bundle data
            val bundle = context.contentResolver.call(uri, "getSupportData()", null, null)

            DebugLog.logDebugWithPrefix("Support", "bundle = $bundle")

            if (bundle != null) {

                DebugLog.logDebugWithPrefix("Support", "bundle = ${bundle.bundleToString()}")

                // A missing or null WebURL yields an empty string.
                val webUrl = bundle.getString("WebURL", "")

                DebugLog.logDebugWithPrefix("Support", "webUrl = $webUrl")

                if (isSetBundle) {
                    loadFromBundle(bundle, webUrl)
                }

                // 3. setting data
                return Host(false, AppUtils.extractHostUrl(webUrl))
            } else {
                Host()
            }
        } else {
            Host()
        }
    }

    fun isHostChanged(newHost: Host?): Boolean {
        val currentHost = host
        // In live mode no host counts as changed. Otherwise, a null newHost gives false and
        // differing SERVER_URL values give true.
        return if (currentHost.IS_LIVE_MODE) {
            false
        } else {
            newHost != null && !TextUtils.equals(newHost.SERVER_URL, currentHost.SERVER_URL)
        }
    }

    private fun loadFromBundle(bundle: Bundle, url: String) {

        // When AppUtils.isDebuggable() is true, nothing is copied and every field keeps its
        // earlier value.
        if (AppUtils.isDebuggable()) { return }

        SupportDataProvider.url = url

        SupportDataProvider.widgetDummy = bundle.getString("WidgetDummy", "")
        SupportDataProvider.userId = bundle.getString("userId", "")
        SupportDataProvider.forceInputUrl = bundle.getBoolean("forceInputUrl", false)
        // Unlike the string fields above, these two fall back to null rather than to an empty
        // string.
        SupportDataProvider.mdnNumber = bundle.getString("DUMMY_MDN_NUMBER", null)
        SupportDataProvider.mccNumber = bundle.getString("DUMMY_MCC_NUMBER", null)
        SupportDataProvider.isShowAppVersion = bundle.getBoolean("SHOW_APP_VERSION", false)
        SupportDataProvider.customSessionExpired = bundle.getInt("DUMMY_CUSTOM_SESSION_EXPIRED", 0)
        SupportDataProvider.isCustomUpdateTime = bundle.getBoolean("PREF_WIDGET_CUSTOM_UPDATE_TIME", false)
        SupportDataProvider.isUseTidStaging = bundle.getBoolean("useTidSertverStaging", false)
        SupportDataProvider.isUseTidLog = bundle.getBoolean("useTidLog", false)

        val tmpWebViewVersions = bundle.getString("DUMMY_CHECK_WEBVIEW_VERSION", "")


        // A comma list such as "a,b" becomes ["a", "b"]. An empty entry leaves the previous list
        // in place.
        if (!TextUtils.isEmpty(tmpWebViewVersions)) {
            val list = tmpWebViewVersions.split(",")
            if (list.isNotEmpty()) {
                SupportDataProvider.webViewVersions = list
            }
        }
    }
}
