/*
 * Hosts a sign-in web flow in a WebView and connects it to the app. The init block applies
 * settings, cookie rules and two clients, and load() sends pages with a device-info header. The
 * WebViewClient sends every non-network URL to handleScheme. handleScheme turns it into an Android
 * intent or a urlLoadListener callback. For network loads, the client arms a timeout and reports
 * errors and HTTP 4xx/5xx codes, but only for the URL held in lastUrl. The page gets answers back
 * through javascript: URLs that call tidSDK.closeTask, either from handleSubWebView or from the
 * token check it starts. Listeners should be set before loading, or their callbacks are lost.
 */
package com.skt.tid.view.custom

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.skt.tid.TidAuthLib
import com.skt.tid.network.ServerConnection
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.extension.buildCallbackUri
import com.skt.tid.utils.extension.startActivityIfActivity
import com.skt.tid.view.WebResult
import com.skt.tid.view.customtab.CustomTabsHelper
import com.skt.tid.view.customtab.TidCustomTabActivity
import com.skt.tid.view.webview.WebViewBridge

@SuppressLint("SetJavaScriptEnabled")
internal class TidAuthWebView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(mContext, attrs, defStyleAttr) {

    /**
     * Set only by the popup client built in getTidWebChromeClient, and cleared again in its
     * onCloseWindow.
     */
    var mSubWebView: WebView? = null
    /**
     * Set by load() and by each network navigation in shouldOverrideUrlLoading. The error
     * callbacks compare the failing request's URL with it, so failures of images, scripts and
     * other sub-resources are not reported.
     */
    private var lastUrl: String? = null
    /**
     * Receives scheme results, network errors and window-close events. Every call site uses ?., so
     * a null listener means those events are dropped.
     */
    private var urlLoadListener: UrlLoadInterface? = null
    var customTabListener: StringListener? = null
    /**
     * The Dialog that shows mSubWebView full screen. It stays referenced after dismissal until the
     * next popup replaces it.
     */
    private var subWebViewDialog: Dialog? = null
    /**
     * Called only with status codes 400..599, and only for the URL in lastUrl.
     */
    var serverErrorListener: ServerErrorListener? = null

    init {
        // Initial settings
        isFocusable = true
        isFocusableInTouchMode = true
        // setWebContentsDebuggingEnabled is static, so this turns remote debugging on or off for
        // every WebView in the process, based on the app's debuggable flag.
        setWebContentsDebuggingEnabled((mContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        // Settings are applied before the clients are attached, so the user agent suffix and
        // cookie rules already hold for the first load.
        setupWebView()

        webViewClient = getTidWebClient()

        // The client attached here is getCustomTabClient, so window.open popups from this view are
        // hosted by a CustomTabWebViewClient.
        webChromeClient = getCustomTabClient()
    }

    /**
     * Settings are changed in place on this view. The user agent suffix is appended to the current
     * string, so calling this twice would add it twice.
     */
    private fun setupWebView() {
        settings.apply {
            javaScriptEnabled = true
            saveFormData = false
            savePassword = false
            allowFileAccess = false
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            // Together with setSupportMultipleWindows(true) below, this lets window.open reach
            // onCreateWindow in the chrome client instead of loading in this view.
            javaScriptCanOpenWindowsAutomatically = true

            // With LOAD_NO_CACHE, every page and resource is fetched from the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // 웹뷰내 폰트 변경
            textZoom = 100 // 기본 폰트 고정.

            // add userAgent
            userAgentString = userAgentString + userAgentSuffix(mContext)

            // set multiple window
            setSupportMultipleWindows(true)
        }

        // accept cookie from 3rd parties
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Third-party cookies are enabled per WebView, so this covers only this instance;
            // setAcceptCookie applies to the whole process.
            setAcceptThirdPartyCookies(this@TidAuthWebView, true)
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off URL, network-error and close-window
     * callbacks.
     */
    fun setOnUrlEvent(onUrlEvent: UrlLoadInterface?) {
        urlLoadListener = onUrlEvent
    }

    // 웹이 아닌 스킴(tel, sms, mail, intent 등) 처리
    private fun handleScheme(url: String) {
        when {
            // tel 동작
            url.startsWith(TASK_TEL) -> {
                // Without the CALL_PHONE permission a tel: link does nothing: no dialer opens and
                // no callback fires.
                if (context.checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    val intentTel = Intent(Intent.ACTION_CALL).apply {
                        data = Uri.parse(url)
                    }
                    context.startActivityIfActivity(intentTel)
                }
            }

            // SMS 동작
            url.startsWith(TASK_SMS) -> {
                val intentSms = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                context.startActivityIfActivity(intentSms)
            }

            // mail 동작
            url.startsWith(TASK_MAIL) -> {
                // Removes the scheme to get the recipient, for example "mailto:a@b" becomes "a@b"
                // in EXTRA_EMAIL.
                val addressNoMailto = url.replace(TASK_MAIL, "")
                val intentMail = Intent(Intent.ACTION_SEND, Uri.parse(url)).apply {
                    type = MAIL_TYPE
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(addressNoMailto))
                }
                context.startActivityIfActivity(intentMail)
            }
            url.matches("^intent:?\\w*://\\S+\$".toRegex()) -> {
                try {
                    val intentApk = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intentApk.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing the component and the selector means the intent is resolved only by
                    // its action, data, categories and package, never by a class named in the URL.
                    intentApk.component = null
                    intentApk.selector = null
                    val pkgName = intentApk.getPackage()

                    // If the URL names a package that has a launcher entry, that app's launch
                    // screen is opened. Otherwise the parsed intent itself is started.
                    val lunchIntent = if (pkgName != null) {
                        context.packageManager.getLaunchIntentForPackage(pkgName)
                    } else null

                    if (lunchIntent != null) {
                        context.startActivityIfActivity(lunchIntent)
                    } else {
                        context.startActivityIfActivity(intentApk)
                    }
                } catch (e: Exception) {
                    // A malformed intent URI makes parseUri throw; it is only logged and the
                    // navigation is still consumed.
                    Debug.e("Intent Error : \$${e.message}")
                }
            }
            url.matches("^market://\\S+\$".toRegex()) -> {
                try {
                    val marketIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    context.startActivityIfActivity(marketIntent)
                } catch (e: Exception) {
                    Debug.e("Intent Error : ${e.message}")
                }
            }
            // Resource results addressed to this app's package are passed straight to the listener
            // as TYPE_RESOURCE.
            url.matches("^tid.sdk.web://${context.packageName}/\\S+\$".toRegex()) -> {
                urlLoadListener?.onTidResourceResult(
                    TYPE_RESOURCE,
                    url
                )
            }
            // 인증페이지로 돌아오는 callback 처리
            url.startsWith(context.buildCallbackUri().removeSuffix("callback")) -> {
                // The prefix is the callback URI with its trailing "callback" removed, so sibling
                // paths such as .../reOpenInApp and .../resource match here too.
                val authInfo: String = url
                urlLoadListener?.apply {
                    // The path picks the type: /reOpenInApp gives TYPE_REOPEN_INAPP, /resource
                    // gives TYPE_RESOURCE, and any other path gives TYPE_LOGIN. The full URL is
                    // always passed on.
                    if (Uri.parse(url).path?.contains("/reOpenInApp") == true)
                        onTidLoginResult(
                            TYPE_REOPEN_INAPP,
                            authInfo
                        )
                    else if (Uri.parse(url).path?.contains("/resource") == true)
                        onTidResourceResult(
                            TYPE_RESOURCE,
                            authInfo
                        )
                    else onTidLoginResult(TYPE_LOGIN, authInfo)
                }
            }
            // url Scheme 처리
            url.startsWith(OPEN_BROWSER) -> {
                // If no browser supporting Custom Tabs is found, the URL falls back to
                // openViewIntent.
                val packageName = CustomTabsHelper.getPreferredPackage(context)
                if ((packageName == null) || packageName.isEmpty()) {
                    openViewIntent(url)
                } else {
                    try {
                        val loadUrl = Uri.parse(url).host ?: ""
                        val intent = Intent(context, TidCustomTabActivity::class.java).apply {
                            putExtra("INTENT_LOAD_URL", loadUrl)
                            // CLEAR_TOP with SINGLE_TOP reuses a running TidCustomTabActivity
                            // instead of stacking a new one.
                            flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                        // Started with startActivity directly, so only ActivityNotFoundException
                        // is caught here.
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Debug.e("ActivityNotFoundException !!! ${e.message}")
                    }
                }
            }
            // 디바이스 브라우저로 오픈
            url.startsWith(EXTERNAL_BROWSER) -> {
                openViewIntent(url)
            }

            else -> {
                urlLoadListener?.onUnknownUrl(
                    TYPE_UNKNOWN,
                    url
                )
            }
        }
    }

    /**
     * True when there is an active network and the system reports capabilities for it. It is used
     * only to choose between the two error codes.
     */
    private fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetwork != null &&
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) != null
    }

    /**
     * Each client object keeps its own timeout state, and the runnable is posted on the main
     * looper.
     */
    private fun getTidWebClient() = object : WebViewClient() {
        private var pendingTimeout: Runnable? = null
        private val timeoutHandler = Handler(Looper.getMainLooper())

        // 인증페이지 핸들링
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            // The older overload always lets the WebView load the URL itself. Scheme handling and
            // the timeout live only in the request overload.
            return false
        }

        // 인증페이지 핸들링
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            return view?.let {
                val url = request?.url.toString()

                // URLs that are not network URLs go to handleScheme and return true, so the
                // WebView never tries to load schemes such as tel:, intent: or custom ones.
                if (!URLUtil.isNetworkUrl(url)) {
                    handleScheme(url)
                    true
                } else {
                    // The timeout is armed before lastUrl changes, and the super call returns
                    // false, so the WebView goes on loading.
                    scheduleTimeout(it)
                    lastUrl = url
                    super.shouldOverrideUrlLoading(view, request)
                }
            } ?: super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            cancelTimeout()
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            e: WebResourceError?
        ) {
            super.onReceivedError(view, request, e)
            cancelTimeout()

            // request?.url.toString() gives "null" for a null request, which matches lastUrl only
            // in that unlikely case. Errors on other URLs end here after the timeout is cancelled.
            if (lastUrl != request?.url.toString()) return
            // Reports "no_connection" when there is no active network, and "no_response"
            // otherwise.
            urlLoadListener?.onNetworkError(if (!isConnected()) "no_connection" else "no_response")
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            response: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, response)
            cancelTimeout()

            // Only server-range statuses are forwarded. For example, 404 and 503 reach the
            // listener, while 304 returns silently.
            response?.statusCode?.also {
                // NOTE Listen only for server-side errors(http error)
                if (it !in 400..599) return

                if (lastUrl != request?.url.toString()) return
                serverErrorListener?.onServerError(it)
            }
        }

        // Returns early when a timeout is already pending. A redirect chain keeps the first
        // deadline, which is ServerConnection.timeout ms after the first navigation, unless a page
        // finishes or an error arrives.
        @Synchronized
        private fun scheduleTimeout(view: WebView) {
            if (pendingTimeout != null) return
            pendingTimeout = Runnable {
                // When the timer fires, loading stops and the listener gets "no_connection",
                // whatever the actual network state.
                view.stopLoading()
                urlLoadListener?.onNetworkError("no_connection")
            }.also {
                timeoutHandler.postDelayed(it, ServerConnection.timeout.toLong())
            }
        }

        // Removes the pending runnable and clears the field, so the next navigation can arm a new
        // timeout.
        private fun cancelTimeout() {
            pendingTimeout?.also {
                timeoutHandler.removeCallbacks(it)
                pendingTimeout = null
            }
        }
    }

    /**
     * Each popup gets a new plain WebView driven by CustomTabWebViewClient. The transport hand-off
     * followed by sendToTarget is what delivers it to the opener, and returning true tells the
     * WebView a window was created.
     */
    private fun getCustomTabClient(): WebChromeClient {
        return object : WebChromeClient() {
            @SuppressLint("SetJavaScriptEnabled")
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                val chromeTab = WebView(context) // create chromeTab web view
                chromeTab.webViewClient = CustomTabWebViewClient(this@TidAuthWebView)
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = chromeTab
                resultMsg.sendToTarget()
                return true
            }

            /**
             * Shows alert() as a native dialog. OK confirms, and back or outside-tap cancels. The
             * JsResult must be completed, or the page script stays blocked.
             */
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                AlertDialog.Builder(context).apply {
                    setMessage(message)
                    setPositiveButton(android.R.string.ok) { dialog, _ ->
                        result?.confirm()
                        dialog.dismiss()
                    }
                    setOnCancelListener {
                        result?.cancel()
                    }
                    create().show()
                }
                return true
            }

            /**
             * confirm() returns true to the page on OK, and false on Cancel or when the dialog is
             * dismissed by back or outside-tap.
             */
            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                AlertDialog.Builder(context).apply {
                    setMessage(message)
                    setPositiveButton(android.R.string.ok) { dialog, _ ->
                        result?.confirm()
                        dialog.dismiss()
                    }
                    setNegativeButton(android.R.string.cancel) { dialog, _ ->
                        result?.cancel()
                        dialog.dismiss()
                    }
                    setOnCancelListener {
                        result?.cancel()
                    }
                    create().show()
                }
                return true
            }
        }
    }

    // Sub webview. 특정 서비스사 특수 오픈 케이스 대응용.
    private fun getTidWebChromeClient() = object : WebChromeClient() {
        // Hosts each popup in a full-screen Dialog with its own chrome client, view client and
        // JavaScript bridge. The view is passed back through the transport message.
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            mSubWebView = WebView(context).apply {
                settings.apply {
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    setSupportMultipleWindows(true)
                    cacheMode = WebSettings.LOAD_NO_CACHE
                }
            }

            subWebViewDialog =
                Dialog(context).apply {
                    // mSubWebView was assigned just above, so the non-null assertion holds here.
                    setContentView(mSubWebView!!)
                    // The window attributes are changed and then set again, so the dialog fills
                    // the screen in both directions.
                    val params = window?.attributes?.apply {
                        width = WindowManager.LayoutParams.MATCH_PARENT
                        height = WindowManager.LayoutParams.MATCH_PARENT
                    }

                    window?.attributes = params
                }

            mSubWebView?.also {
                it.webChromeClient = SubWebChromeClient(this@TidAuthWebView)
                it.webViewClient = SubWebViewClient()
                // Page scripts in the popup reach the bridge under the name AndroidAppSSO. Calls
                // go to SubWebBridgeListenerImpl, which holds this view.
                it.addJavascriptInterface(
                    WebViewBridge(SubWebBridgeListenerImpl(this@TidAuthWebView)),
                    "AndroidAppSSO"
                )
            }

            // Dismissing the dialog in any way destroys whatever WebView mSubWebView points to at
            // that moment.
            subWebViewDialog?.setOnDismissListener {
                mSubWebView?.destroy()
            }

            subWebViewDialog?.show()

            val transport = resultMsg?.obj as WebView.WebViewTransport
            transport.webView = mSubWebView

            // resultMsg must reach its target after the transport holds the new view, or the popup
            // never loads.
            resultMsg.sendToTarget()

            return true
        }

        // Runs when the page calls window.close(). The dialog is dismissed, the closed view
        // destroyed and the field cleared before the listener hears about it.
        override fun onCloseWindow(window: WebView?) {
            super.onCloseWindow(window)

            subWebViewDialog?.dismiss()
            window?.destroy()

            mSubWebView = null

            urlLoadListener?.onCloseWindow()
        }
    }

    fun openViewIntent(url: String) {
        try {
            val loadUrl = Uri.parse(url).host
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(loadUrl)
            )
            context.startActivityIfActivity(intent)
        } catch (e: Exception) {
            Debug.e("Intent Error : ${e.message}")
        }
    }

    // IVI 기기인 경우 IVI userAgent 추가
    fun enableUserIVI() {
        // Appends iviUserAgent after the suffix set in setupWebView. Each call appends it again.
        settings.apply {
            userAgentString = userAgentString + iviUserAgent
        }
    }

    // subWebView 처리
    fun handleSubWebView(context: Context, taskType: String, result: String?) {
        // A null or blank result is ignored for every task type, closeWebview included.
        if (!result.isNullOrBlank()) {
            when (taskType) {
                // For closeWebview the result content is not used; the page's closeTask is told
                // the popup succeeded.
                CLOSE_WEB_VIEW -> load("javascript:tidSDK.closeTask('popupWebview', {success:true});")

                else -> {
                    // Other tasks expect a JSON object. Gson throws JsonSyntaxException on
                    // malformed JSON, and nothing here catches it.
                    val map = Gson().fromJson<Any>(
                        result,
                        object : TypeToken<HashMap<String, Any>>() {}.type
                    ) as HashMap<String, Any>
                    val libInstance: TidAuthLib = TidAuthLib.getInstance(context)
                    when (taskType) {
                        // The log tasks forward the parsed map to the listener registered on the
                        // library, if one is set.
                        OPEN_TASK_CLICK_LOG -> {
                            val logResult = libInstance.clickLogInterfaceResult
                            logResult?.onResponse(map)
                        }
                        OPEN_TASK_EVENT_LOG -> {
                            val eventResult = libInstance.eventLogInterfaceResult
                            eventResult?.onResponse(map)
                        }
                        "refreshAccessToken" -> {
                            // The token is taken from the parsed map and checked by the library.
                            // The page is answered asynchronously from the callback.
                            val token = map[ACCESS_TOKEN]
                            libInstance.checkTokenValidation(
                                context,
                                token?.toString(),
                                object : WebResult {
                                    override fun onResponse(
                                        success: Map<String, String>?,
                                        fail: ErrorResponse?
                                    ) {
                                        // On success the page gets access_token, with the text
                                        // "null" if the response lacks it. On failure it gets
                                        // error and error_description instead.
                                        val params = HashMap<String, String>().apply {
                                            if (fail == null) {
                                                put(ACCESS_TOKEN, success?.get(ACCESS_TOKEN).toString())
                                            } else {
                                                put("error", fail.errorCode.toString())
                                                put(
                                                    "error_description",
                                                    fail.errorMessage.toString()
                                                )
                                            }
                                        }
                                        // The params map is written into the script as a JSON
                                        // object literal. Without HTML escaping, characters such
                                        // as = and < stay literal; if serialization throws, the
                                        // argument becomes null.
                                        load(
                                            "javascript:tidSDK.closeTask('refreshAccessToken', ${
                                                try {
                                                    GsonBuilder().disableHtmlEscaping().create().toJson(params)
                                                } catch (e: Exception) {
                                                    Debug.d(e.message)
                                                    null
                                                }
                                            });"
                                        )
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    // pass headers
    fun load(url: String, header: HashMap<String, String> = hashMapOf()) {
        // lastUrl is recorded at once, before the posted load runs, so the error filters already
        // compare against this URL.
        lastUrl = url

        // The device info JSON is added to the caller's map when present. With the default
        // argument, a new empty map is created on each call.
        TidAuthLib.getInstance(mContext).deviceInfo?.toJson()?.also {
            header[HEADER_DEVICE_INFO] = it
        }

        // Posting puts the load on this view's message queue, so load() may be called from threads
        // other than the UI thread.
        this.post {
            loadUrl(url, header)
        }
    }

    // 전달받은 스크립트를 실행한다.
    fun sendJavaScriptInterface(script: String?) {
        // Null or empty scripts are skipped. A script is loaded directly, without headers and
        // without changing lastUrl.
        if (!script.isNullOrEmpty()) {
            loadUrl(script)
        }
    }

    companion object {
        const val TASK_TEL = "tel:"
        const val TASK_SMS = "sms:"
        const val TASK_MAIL = "mailto:"
        const val MAIL_TYPE = "message/rfc822"

        /**
         * Name of the request header that carries the device info JSON added in load().
         */
        const val HEADER_DEVICE_INFO = "tid-device-info"
        // for resultData message type
        const val TYPE_RESOURCE = "RESOURCE"
        const val TYPE_INTENT = "INTENT"
        const val TYPE_LOGIN = "LOGIN"
        const val TYPE_UNKNOWN = "UNKNOWN"
        const val TYPE_REOPEN_INAPP = "REOPEN_INAPP"

        // Page Status
        const val TYPE_CALL = "CALL"
        const val TYPE_SMS = "SMS"
        const val TYPE_MAIL = "MAIL"

        /**
         * Appended to the user agent by enableUserIVI.
         */
        const val iviUserAgent = ";In-Vehicle automotive;oidc-qr" // IVI deviceType

        const val ACCESS_TOKEN = "access_token"

        // Open Scheme
        const val OPEN_BROWSER = "openbrowser://" // 크롬탭 생성
        const val EXTERNAL_BROWSER = "externalbrowser://" // 디바이스 브라우저 생성

        /**
         * Task names accepted by handleSubWebView. Any other name is parsed, but the page gets no
         * reply.
         */
        const val CLOSE_WEB_VIEW = "closeWebview"
        const val OPEN_TASK_CLICK_LOG = "clickLog"
        const val OPEN_TASK_EVENT_LOG = "eventLog"

        // add user agent string
        private fun userAgentSuffix(context: Context): String {
            // Gives a suffix of the form " tid-sdk/<version> tid-device-id/<id>" after the default
            // user agent; the leading space keeps it separate.
            return " tid-sdk/" + TidAuthLib.getVersion() +
                " tid-device-id/" + TidAuthLib.getInstance(context).deviceId
        }
    }
}
