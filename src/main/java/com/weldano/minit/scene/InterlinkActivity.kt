/*
 * Turns the intents that reach the app from outside into landing URIs, then finishes itself: the
 * push, widget-banner and load-page actions each have their own branch, and VIEW/SEND deep links
 * and any other action share the last one. handleIntent picks the branch. handleLinkCode,
 * handleTargetCode and handlePushLanding turn a code and a URL into a landing path through
 * openLoadUrl, openWebUrl or AppUtils.buildLandingUri. openLanding does the hand-off: it clears
 * app data and restarts the task at IntroActivity with the landing URI as an extra. A companion
 * flag records whether the instance was created for a push intent, from onCreate until onDestroy.
 */
package com.weldano.minit.scene

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.weldano.minit.ColorRes
import com.weldano.minit.app.TWorldApplication
import com.weldano.minit.model.network.FCM
import com.weldano.minit.model.network.Xtractor
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.intro.IntroActivity
import com.weldano.minit.scene.vo.FCMResponseDto
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.AppUtils.getStringExtraOrEmpty
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.getPhoneNumber
import java.io.Serializable
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Arrays
import java.util.HashMap

class InterlinkActivity : AppCompatActivity() {

    companion object {
        /**
         * Set in onCreate from the launching action and cleared in onDestroy. onNewIntent does not
         * change it, so it reflects only the intent this instance was created with.
         */
        private var pushIntent = false

        val isPushIntent: Boolean
            get() = pushIntent

        /**
         * Runs in the token listener. The read log is sent only when the token fetch succeeded,
         * with an empty token if the result is null, together with the phone number read through
         * the activity.
         */
        private fun sendPushReadLog(
            activity: InterlinkActivity,
            fcmResponseDto: FCMResponseDto,
            task: Task<String>
        ) {
            if (task.isSuccessful) {
                val token = task.result ?: ""
                val mdn = activity.getPhoneNumber()
                FCM.SendLog(fcmResponseDto, mdn, token)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pushIntent = intent.action == "ACTION_PUSH"

        AnalyticsHelper.logCrash("InterlinkActivity is Created")
        DebugLog.logInfo("InterlinkActivity onCreate--------------------")

        // Draw an opaque status bar in the primary color
        window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Without this flag the window ignores the status bar color set on the next line.
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.setStatusBarColor(ContextCompat.getColor(this, ColorRes.colorPrimary))
        }

        // handleIntent always ends in finish(), so this activity never stays on screen.
        handleIntent(intent)
    }

    /**
     * Opens the URL outside the landing flow, through AppUtils.openUri. An empty URL becomes the
     * server's /v6/main page. A value that does not start with "http" is treated as a server path,
     * so "/event" becomes SERVER_URL + "/event". https values pass unchanged because they also
     * start with "http".
     */
    private fun openWebUrl(passedUrl: String) {
        val url = when {
            TextUtils.isEmpty(passedUrl) -> host.SERVER_URL + "/v6/main"
            !passedUrl.startsWith("http") -> host.SERVER_URL + passedUrl
            else -> passedUrl
        }
        AppUtils.openUri(this, url)
    }

    /**
     * Shared by onCreate and onNewIntent. Whatever branch runs, and even for a null intent, the
     * activity finishes at the end.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val logger = DebugLog
            logger.logDebug("intent.action : " + intent.action)
            logger.logDebug("intent.extras : " + intent.extras)
            logger.logDebug(
                "TWorldApplication getCurrentState : " + TWorldApplication.instance
                    .getLifecycleState()
            )
            //PUSH LOG
            if (TextUtils.equals(intent.action, "ACTION_PUSH")) {
                // The extra may be absent or of another type. In both cases the is-check skips all
                // push handling, and only finish() runs.
                val fcmResponseDto = intent.getSerializableExtra("KEY_PUSH_ITEM")
                if (fcmResponseDto is FCMResponseDto) {
                    // The token arrives asynchronously, so the read log can be sent after this
                    // method has returned and finish() has been called.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        sendPushReadLog(this, fcmResponseDto, task)
                    }

                    // The second push log is sent only when at least one of the four campaign
                    // fields is non-empty.
                    if (!TextUtils.isEmpty(fcmResponseDto.tosCmpgnNum) || !TextUtils.isEmpty(fcmResponseDto.tosExecSchdNum) || !TextUtils.isEmpty(
                            fcmResponseDto.tosCellNum
                        ) || !TextUtils.isEmpty(
                            fcmResponseDto.tosMsgSerNum
                        )
                    ) {
                        Xtractor.SendPushLog(fcmResponseDto)
                    }

                    val linkCode: String = fcmResponseDto.imgLinkUseCl
                    val url: String = fcmResponseDto.url
                    val svcMgmtNum: String = fcmResponseDto.svcMgmtNum
                    val tcldrCtgId: String = fcmResponseDto.tcldrCtgId

                    val pushOpType: String = fcmResponseDto.pushOpType

                    handlePushLanding(
                        linkCode, url, pushOpType,
                        svcMgmtNum, tcldrCtgId
                    )
                }
            } else if (TextUtils.equals(intent.action, "ACTION_LOAD_PAGE")) {
                val url = intent.getStringExtraOrEmpty("KEY_LOAD_WEB_URL")
                val params = HashMap<String, String>()
                params["url"] = url
                // The raw URL goes into the params unencoded, wrapped in a view/loadWebPage
                // landing URI.
                openLanding(Uri.parse(AppUtils.buildLandingUri("view/loadWebPage", params).toString()))
            } else if (TextUtils.equals(intent.action, "ACTION_WIDGET_BANNER")) {
                val linkCiCd = intent.getStringExtraOrEmpty("KEY_LINK_CI_CD")

                // A non-empty link code takes priority. The target code decides only when the link
                // code is empty, and both paths read the same URL extra.
                if (linkCiCd.isEmpty()) {
                    val targetCiCd = intent.getStringExtraOrEmpty("KEY_TARGET_CI_CD")
                    val url = intent.getStringExtraOrEmpty("KEY_LOAD_WEB_URL")
                    handleTargetCode(targetCiCd, url)
                } else {
                    val url = intent.getStringExtraOrEmpty("KEY_LOAD_WEB_URL")
                    handleLinkCode(linkCiCd, url)
                }
                // ACTION_WIDGET_BANNER
            } else {
                // Starts from the intent's data, so actions with no special case below land on
                // that URI unchanged.
                var data = intent.data
                if (intent.action == Intent.ACTION_VIEW || intent.action == Intent.ACTION_SEND) {
                    logger.logDebugWithPrefix("LandingURL", "data : " + intent.data)
                    data = intent.data
                    if (data != null) {
                        logger.logDebugWithPrefix("LandingURL", "data.scheme : " + data.scheme)
                        logger.logDebugWithPrefix("LandingURL", "data.host : " + data.host)
                        logger.logDebugWithPrefix("LandingURL", "data.query : " + data.query)
                        // Only host-less URIs are rewritten, and a URI with a host reaches
                        // openLanding as it is. The first flag present wins, in the order web_url,
                        // app_url, non_url, code.
                        if (TextUtils.isEmpty(data.host)) {
                            // getBooleanQueryParameter treats a parameter whose value is "false"
                            // or "0" the same as a missing one.
                            if (data.getBooleanQueryParameter("web_url", false)) {
                                var url =
                                    data.getQueryParameter("web_url")
                                // Everything from the first "&oldversion" on is dropped, so
                                // "/path&oldversion=1" becomes "/path". A missing value becomes an
                                // empty string.
                                url = url?.split("&oldversion")?.first() ?: ""
                                val params = HashMap<String, String>()
                                url = URLEncoder.encode(url, "utf-8")
                                params["url"] = url
                                data = AppUtils.buildLandingUri("view/oldLanding", params)
                            } else if (data.getBooleanQueryParameter("app_url", false)) {
                                var url: String? = data.getQueryParameter("app_url")
                                url = url?.split("&oldversion")?.first() ?: ""
                                val params = HashMap<String, String>()
                                // Unlike the web_url and non_url cases, this value is not
                                // URL-encoded before it goes into the params.
                                params["url"] = url
                                data = AppUtils.buildLandingUri("view/appUrlLanding", params)
                            } else if (data.getBooleanQueryParameter("non_url", false)) {
                                var url = data.getQueryParameter("non_url")
                                url = url?.split("&oldversion")?.first() ?: ""
                                val params = HashMap<String, String>()
                                url = URLEncoder.encode(url, "utf-8")
                                params["url"] = url
                                data = AppUtils.buildLandingUri("view/oldLanding", params)
                            } else if (data.getBooleanQueryParameter("code", false)) {
                                // A code parameter yields no landing at all: with data set to
                                // null, openLanding is skipped and the activity only finishes.
                                data = null
                            }
                        }
                    }
                } else if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                    // Relaunched from recents: go to the home screen
                    data = AppUtils.buildLandingUri("view/home")
                }
                AnalyticsHelper.logCrash("InterlinkActivity go Landing : $data")
                if (data != null) {
                    openLanding(data)
                }
            }
        }
        finish()
    }

    /**
     * Builds a landing for a URL to load. URLs under the fixed portal prefix or host.SERVER_URL
     * are cut down to their path and sent to view/loadWebPage, so SERVER_URL + "/a?b=1" becomes
     * url=%2Fa%3Fb%3D1. Other http(s) URLs go whole to view/loadUrl, and anything else is encoded
     * as it is for view/loadWebPage.
     */
    private fun openLoadUrl(passedUrl: String) {
        var url = passedUrl
        val params = HashMap<String, String>()
        if (url.startsWith("https://portal.example")) {
            url = url.replace("https://portal.example", "")
            val encodedUrl = URLEncoder.encode(url, "utf-8")
            params["url"] = encodedUrl
        } else if (url.startsWith(host.SERVER_URL)) {
            url = url.replace(host.SERVER_URL, "")
            val encodedUrl = URLEncoder.encode(url, "utf-8")
            params["url"] = encodedUrl
        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            val encodedUrl = URLEncoder.encode(url, "utf-8")
            params["url"] = encodedUrl
            openLanding(AppUtils.buildLandingUri("view/loadUrl", params))
            return
        } else {
            val encodedUrl = URLEncoder.encode(url, "utf-8")
            params["url"] = encodedUrl
        }
        openLanding(AppUtils.buildLandingUri("view/loadWebPage", params))
    }

    /**
     * "1"/"01" loads the URL through openLoadUrl, and "2"/"02" opens it directly through
     * openWebUrl. "3" and "4", with or without the leading zero, go to view/externalOpenUrl with
     * the code as type. Any other code opens nothing.
     */
    private fun handleLinkCode(code: String, passedUrl: String) {
        DebugLog.logWarn("sendLinkCodeLanding Code :$code / Url : $passedUrl")
        var url = passedUrl
        // The URL is decoded once when AppUtils.isUrlEncoded reports it as encoded, and re-encoded
        // only where it becomes a landing param.
        if (AppUtils.isUrlEncoded(url)) {
            url = URLDecoder.decode(url, "UTF-8")
        }
        // Decoded once more only as a check; the result is not used
        runCatching { URLDecoder.decode(url, "UTF-8") }
        when (code) {
            "1", "01" -> {
                openLoadUrl(url)
            }
            "2", "02" -> {
                openWebUrl(url)
            }
            "3", "4", "03", "04" -> {
                val params = HashMap<String, String>()
                params["type"] = code
                url = URLEncoder.encode(url, "utf-8")
                params["url"] = url
                openLanding(AppUtils.buildLandingUri("view/externalOpenUrl", params))
            }
        }
    }

    /**
     * Codes "0" to "4", with or without a leading zero, go to view/pushLanding with the code, the
     * encoded URL and the push fields as params. Any other code, for example "5" or "", calls
     * openLanding(null). That restarts at the intro only while the app's lifecycle state is
     * CREATED.
     */
    private fun handlePushLanding(
        code: String,
        passedUrl: String,
        pushOpType: String,
        svcMgmtNum: String,
        tcldrCtgId: String
    ) {
        DebugLog.logWarn("sendLinkCodePushLanding Code :$code / Url : $passedUrl")
        var url = passedUrl
        if (url.isEmpty()) {
            url = ""
        } else if (AppUtils.isUrlEncoded(url)) {
            url = URLDecoder.decode(url, "UTF-8")
        }
        if (!Arrays.asList(
                "0", "1", "2", "3", "4",
                "00", "01", "02", "03", "04"
            ).contains(code)
        ) {
            openLanding(null)
        }
        else {
            val params = java.util.HashMap<String, String>()
            params["type"] = code
            params["url"] = URLEncoder.encode(url, "utf-8")
            params["pushOpType"] = pushOpType
            params["svcMgmtNum"] = svcMgmtNum
            params["tcldrCtgId"] = tcldrCtgId
            openLanding(
                AppUtils.buildLandingUri("view/pushLanding", params)
            )
        }
    }

    /**
     * Decodes the same way as handleLinkCode, but handles only codes 1 and 2 (or 01 and 02). Other
     * target codes open nothing.
     */
    private fun handleTargetCode(code: String, passedUrl: String) {
        DebugLog.logWarn("sendTargetCodeLanding Code :$code / Url : $passedUrl")
        var url = passedUrl
        if (AppUtils.isUrlEncoded(url)) {
            url = URLDecoder.decode(url, "UTF-8")
        }
        when (code) {
            "1", "01" -> {
                openLoadUrl(url)
            }
            "2", "02" -> {
                openWebUrl(url)
            }
        }
    }

    /**
     * Only a URI with the scheme tested below starts a hand-off. Non-null URIs with any other
     * scheme are ignored.
     */
    private fun openLanding(uri: Uri?) {
        if (uri != null) {
            if (TextUtils.equals("mtworldapp2", uri.scheme)) {
                AppUtils.clearAppData()
                // makeRestartActivityTask adds FLAG_ACTIVITY_NEW_TASK and
                // FLAG_ACTIVITY_CLEAR_TASK, so the task's existing activities are discarded before
                // IntroActivity starts.
                val intent =
                    Intent.makeRestartActivityTask(ComponentName(applicationContext, IntroActivity::class.java))
                val landingScheme = uri.toString()

                if (!TextUtils.isEmpty(landingScheme)) {
                    intent.action = "ACTION_GOTO"
                    intent.putExtra("LANDING_SCHEME", landingScheme)
                }

                // Read from the intent that created this activity, not from one delivered to
                // onNewIntent, and only logged.
                val isRear = getIntent()?.getBooleanExtra("KEY_REAR", false) ?: false
                DebugLog.logDebugWithPrefix("[Widget]", "isRear = [$isRear]")

                startActivity(intent)
            }
        } else if (TWorldApplication.instance.getLifecycleState() === Lifecycle.State.CREATED) {
            // No landing target: restart from the intro screen if the app is not running yet
            AppUtils.clearAppData()
            startActivity(
                Intent.makeRestartActivityTask(ComponentName(applicationContext, IntroActivity::class.java))
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared flag, so isPushIntent turns false once this instance is gone.
        pushIntent = false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A later intent is routed the same way and finishes the activity again.
        handleIntent(intent)
    }
}
