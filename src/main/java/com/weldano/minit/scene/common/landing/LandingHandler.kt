/*
 * Turns a landing URL into one action in the app: load passes the URL and the Scheme type to
 * LandingParser, runs the item it returns, and each nested class under Scheme carries a
 * @LandingScheme path. Every item extends BaseLandingItem, gets the full URL in schemeUrl before
 * run is called, and in apply either opens a screen or calls a method on MainActivity. Most items
 * do nothing when the activity is not a MainActivity, while FreeSms starts its screen from any
 * activity. Web targets are built on host.SERVER_URL, and two items compare the target with it
 * before loading.
 */
package com.weldano.minit.scene.common.landing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.freesms.FreeSMSActivity
import com.weldano.minit.scene.main.MainActivity
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.ServerConfig
import java.net.URLDecoder
import java.net.URLEncoder

object LandingHandler {
    fun load(activity: Activity, url: String) {
        try {
            if (TextUtils.isEmpty(url)) return
            // The result is cast to a nullable BaseLandingItem, so when no item comes back the
            // safe calls below do nothing.
            val item = LandingParser.parse(LandingHandler.Scheme::class.java, url) as Scheme.BaseLandingItem?
            DebugLog.logDebugWithPrefix("LANDING", "load Scheme : $url")
            // schemeUrl has to be set before run, because LandingUrlPageCommand reads it inside
            // apply.
            item?.schemeUrl = url
            item?.run(activity)
        } catch (e: Throwable) {
            DebugLog.logError("LandingHandler : " + e.message)
        }
    }

    interface Scheme {
        abstract class BaseLandingItem {
            var schemeUrl: String = ""
            internal abstract fun apply(activity: Activity)

            /**
             * A null activity makes run a no-op, so apply is only ever called with a non-null
             * activity.
             */
            fun run(activity: Activity?) {
                activity?.let {
                    apply(it)
                }
            }
        }

        @LandingScheme("/view/loadUrl")
        class LoadUrl : BaseLandingItem() {
            @JvmField
            var url: String = ""
            override fun apply(activity: Activity) {
                // Only relative URLs or URLs on the configured server get past this check; any
                // other URL is logged and ignored.
                if (!isServerUrl(url)) {
                    DebugLog.logError("LandingHandler : loadUrl not allowed : $url")
                    return
                }
                ((activity as? MainActivity))?.onLoadUrl(url)
            }

            private fun isServerUrl(target: String): Boolean {
                val targetUri = Uri.parse(target)
                if (targetUri.scheme == null && targetUri.host == null) return true
                val serverUri = Uri.parse(host.SERVER_URL)
                return targetUri.scheme.equals(serverUri.scheme, ignoreCase = true) &&
                    targetUri.host != null &&
                    targetUri.host.equals(serverUri.host, ignoreCase = true) &&
                    targetUri.port == serverUri.port
            }
        }

        @LandingScheme("/view/freeSms")
        class FreeSms : BaseLandingItem() {
            override fun apply(activity: Activity) {
                activity.startActivity(Intent(activity, FreeSMSActivity::class.java))
            }
        }

        @LandingScheme("/view/loadWebPage")
        class WebLanding : BaseLandingItem() {
            @JvmField
            var url: String = ""
            override fun apply(activity: Activity) {
                DebugLog.logDebugWithPrefix("LANDING", "loadWebPage : $url")
                // The url value is decoded first and then appended to SERVER_URL, so it is
                // expected to be a path such as "/page".
                val targetUrl = host.SERVER_URL + URLDecoder.decode(url, "utf-8")
                val targetUri = Uri.parse(targetUrl)
                val serverUri = Uri.parse(host.SERVER_URL)
                if (!targetUri.host.equals(serverUri.host, ignoreCase = true) || targetUri.port != serverUri.port) {
                    DebugLog.logError("LandingHandler : loadWebPage not allowed : $url")
                    return
                }
                ((activity as? MainActivity))?.onLoadUrl(targetUrl)
            }
        }

        @LandingScheme("/view/moveMainHome")
        class mainLanding : BaseLandingItem() {
            @JvmField
            var tidLogin: String = ""

            override fun apply(activity: Activity) {
                // Only the exact value "Y" shows the login view; any other value, including an
                // empty one, does nothing.
                if (TextUtils.equals(tidLogin, "Y")) {
                    ((activity as? MainActivity))?.showTIDLoginView()
                }
            }
        }

        @LandingScheme("/view/externalOpenUrl")
        class ExternalOpenUrlCommand : BaseLandingItem() {
            @JvmField
            var url: String = ""
            @JvmField
            var type: String = ""

            override fun apply(activity: Activity) {
                (activity as? MainActivity)?.let {
                    // url is URL-decoded before it is handed over, while type is passed as given.
                    it.openExternalUrlToLanding(URLDecoder.decode(url, "utf-8"), type)
                }
            }
        }

        @LandingScheme("/debug/webcommand")
        class DebugWebcommand : BaseLandingItem() {
            @JvmField
            var command: String = ""
            override fun apply(activity: Activity) {
                (activity as? MainActivity)?.let {
                    it.onDebugCommandLanding(command)
                }
            }
        }

        @LandingScheme("/debug/widget")
        class WidgetCommand : BaseLandingItem() {
            @JvmField
            var type: String = ""
            override fun apply(activity: Activity) {
                (activity as? MainActivity)?.let {
                    it.onDebugWidget(type)
                }
            }
        }

        @LandingScheme("/tworld")
        class LandingUrlPageCommand : BaseLandingItem() {
            override fun apply(activity: Activity) {
                (activity as? MainActivity)?.let {
                    it.onLoadUrl(host.SERVER_URL + "/common/share/landing?url=" + Uri.encode(schemeUrl, ":/"))
                }
            }
        }

        @LandingScheme("/view/oldLanding")
        class OldWebPageLandingCommand : BaseLandingItem() {
            @JvmField
            var url: String = ""

            override fun apply(activity: Activity) {
                DebugLog.logDebugWithPrefix("OldWebPageLandingCommand", "Old Before : $url")
                val uriObj = Uri.parse(url)
                // totalUri starts as the same URL with its query removed, and only the filtered
                // parameters are added back to it.
                var totalUri = Uri.parse(url).buildUpon().clearQuery()
                uriObj.query?.let { query ->
                    // Keep only the query parameters that start with one of the allowed prefixes
                    val keptParams = query.split("&").let {
                        arrayListOf<String>().apply {
                            for (param in it) {
                                val allowedParams = ServerConfig.allowedParams
                                // An empty allowed list skips every parameter, so the rebuilt URL
                                // ends up with no query.
                                if (allowedParams?.isEmpty() == true) {
                                    continue
                                }
                                for (key in allowedParams!!) {
                                    // Prefixes match the raw "key=value" text. With allowed
                                    // ["utm_"], the query "a=1&utm_x=2" keeps only "utm_x=2", and
                                    // the first matching prefix is enough.
                                    if (param.startsWith(key)) {
                                        add(param)
                                        break
                                    }
                                }
                            }
                        }
                    }

                    keptParams.forEach { param ->
                        var kv = param.split("=")
                        // A kept parameter with no '=' is dropped. appendQueryParameter encodes
                        // the key and value again when the URI is built.
                        if(kv.size > 1) {
                            totalUri.appendQueryParameter(kv[0], kv[1])
                        }
                    }
                }
                DebugLog.logDebugWithPrefix("OldWebPageLandingCommand", "after URL : ${totalUri.build()}")
                // The rebuilt URL is form-encoded as a whole and passed to the server's
                // old-landing page as its url parameter.
                val landingUrl = host.SERVER_URL + "/common/share/old-landing?url=" + URLEncoder.encode(totalUri.build().toString(), "utf-8")
                DebugLog.logDebug("landingUrl : $landingUrl")
                (activity as? MainActivity?)?.let {
                    it.onLoadUrl(landingUrl)
                }
            }
        }

        @LandingScheme("/view/appUrlLanding")
        class OldAppAndWebLandingCommand : BaseLandingItem() {
            @JvmField
            var url: String = ""

            override fun apply(activity: Activity) {
                // These codes move to an app screen; every other code is loaded from the web server
                when(url) {
                    "A004","A005","A006","A013","A014" -> {
                        (activity as? MainActivity?)?.let {
                            it.moveToActivity(url)
                        }
                    }
                    else -> {
                        (activity as? MainActivity?)?.let {
                            // Codes not in the list above go to the server root, with url appended
                            // unencoded as the app_url value.
                            it.onLoadUrl(host.SERVER_URL + "?app_url=" + url)
                        }
                    }
                }

            }
        }

        @LandingScheme("/view/widgetSetting")
        class WidgetSettingCommand : BaseLandingItem() {
            override fun apply(activity: Activity) {
                (activity as? MainActivity?)?.let {
                    // This only happens when the activity is a MainActivity; otherwise the item
                    // does nothing.
                    it.moveToWidgetSetting()
                }
            }
        }

        @LandingScheme("/view/pushLanding")
        class PushOpenUrlCommand : BaseLandingItem() {
            @JvmField
            var url: String = ""
            @JvmField
            var type: String = ""
            @JvmField
            var pushOpType: String = ""
            @JvmField
            var svcMgmtNum: String = ""
            @JvmField
            var tcldrCtgId: String = ""

            override fun apply(activity: Activity) {
                DebugLog.logDebugWithPrefix("PushOpenUrlCommand", "pushLanding url : $url, type = $type")
                (activity as? MainActivity?)?.let {
                    // All five fields are passed on as given, none of them decoded, and empty
                    // strings are passed when a field was never set.
                    it.openPushUrlToLanding(url, type, pushOpType, svcMgmtNum, tcldrCtgId)
                }
            }
        }
    }
}
