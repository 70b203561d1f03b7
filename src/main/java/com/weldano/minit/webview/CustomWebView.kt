/*
 * Wraps an Android WebView in a layout with a progress bar and a container for pop-up windows, and
 * links the loaded pages to native code. Pages post JSON messages through a JavaScript interface;
 * each becomes a landing URL handed to CommandHandler on the main thread, and native code later
 * answers a command stored with putCommand by calling sendResponse or sendErrorResponse, which
 * removes it and loads its response script. The command map is emptied whenever a new page starts,
 * so a command left pending from an earlier page gets no answer. The inner clients route
 * navigation to the dialer, app intents, store pages or external apps, track load and error state,
 * copy the language cookie into preferences, and hand file choosers and new windows back to this
 * view. Setup runs in the init block, which relies on every field declared above it already being
 * initialised.
 */
package com.weldano.minit.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.weldano.minit.databinding.CustomWebViewBinding
import com.weldano.minit.model.network.NetworkCommonInfo
import com.weldano.minit.model.remote.TWorldAPI
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.BaseActivity
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.FileUtils
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.SupportDataProvider
import com.weldano.minit.utils.AppUtils.buildLandingUri
import com.weldano.minit.utils.AppUtils.isDebuggable
import com.weldano.minit.utils.AppUtils.isDevServer
import com.weldano.minit.utils.isNetworkValidated
import com.weldano.minit.utils.isPackageInstalled
import com.weldano.minit.utils.AppUtils.openUri
import com.weldano.minit.webview.command.BaseRes
import com.weldano.minit.webview.command.CommandHandler
import com.weldano.minit.webview.command.FirstSendCmdParams
import com.weldano.minit.webview.command.OpenFileChooseParams
import com.weldano.minit.webview.command.OpenFileChooseVo
import com.weldano.minit.webview.command.Param
import com.weldano.minit.webview.command.WebCommand

import java.lang.reflect.Type
import java.net.URISyntaxException
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Lets data binding layouts set the XML attribute app:isShowProgressBar, which calls the
 * showProgress property's setter.
 */
@BindingMethods(
    BindingMethod(
        type = CustomWebView::class,
        attribute = "app:isShowProgressBar",
        method = "setShowProgress"
    )
)
class CustomWebView : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Callbacks for a host screen; onFileChooserOpened is the signal to start a picker whose
     * result must come back through onFileChooseResult with REQUEST_WEB_FILE_CHOOSE.
     */
    interface WebViewListener {
        fun onProgressChanged(newProgress: Int)
        fun onPageStarted(url: String)
        fun onPageFinished(url: String)
        fun onFileChooserOpened()
    }

    private lateinit var binding: CustomWebViewBinding
    private var webViewListener: WebViewListener? = null

    /**
     * The default value does not run the setter, so the bar's visibility only changes once a value
     * is assigned; the setter touches binding, so it must not be assigned before initWebView has
     * inflated the layout.
     */
    var showProgress: Boolean = false
        set(value) {
            field = value
            setProgressVisible(field)
        }

    /**
     * Holds the WebView's pending file input callback from onShowFileChooser until the picker
     * result arrives or clearFileUploader answers it with null.
     */
    private var fileUploadCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Keyed by command name; a concurrent map because postMessage reads and removes entries on the
     * JavaScript bridge thread while the main thread stores and answers them.
     */
    private var commands: MutableMap<String, WebCommand<*>> = ConcurrentHashMap()
    /**
     * Records every key passed to onAppCreated; entries are only ever added, so repeat counts keep
     * growing across page loads.
     */
    private val commandKeys: ArrayList<String> = ArrayList()

    var clearHistory: Boolean = false

    /**
     * Remote debugging of page contents is switched on if any one of the three conditions holds;
     * otherwise it is left as it was.
     */
    private fun enableDebugging() {
        val isTworldSupport = SupportDataProvider.isSupportAvailable
        if (isTworldSupport || isDevServer() || isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * Writes the stored id as an encoded XTVID cookie and the stored language cookie string for
     * the server URL, skipping each one when its preference is empty, then flushes so the cookies
     * are persisted before a request uses them.
     */
    private fun syncCookies() {
        DebugLog.instance.logDebugWithPrefix("[WebView]", "syncCookies before = [${cookieManagerLazy.getCookie(host.SERVER_URL)}]")
        val xTvId = PreferenceHelper.xtvid
        if (xTvId.isNotEmpty()) {
            cookieManagerLazy.setCookie(host.SERVER_URL, "XTVID=" + Uri.encode(xTvId, "utf-8"))
        }

        val globalEnglish = PreferenceHelper.globalEnglish
        if (globalEnglish.isNotEmpty()) {
            // The stored value is a whole "GLOBAL_ENGLISH=..." token saved by onPageFinished, so
            // it is written back unchanged as the cookie string.
            cookieManagerLazy.setCookie(host.SERVER_URL, globalEnglish)
        }

        CookieManager.getInstance().flush()
        DebugLog.instance.logDebugWithPrefix("[WebView]", "syncCookies after = [${cookieManagerLazy.getCookie(host.SERVER_URL)}]")
    }

    private fun setProgressVisible(isShowing: Boolean) {
        binding.progressBar.visibility = if (isShowing) View.VISIBLE else View.GONE
    }

    /**
     * Wraps the payload in a Param with an empty error message and the given result code,
     * serialises it with Gson using the given type, and makes a javascript: URL that calls the
     * page's callback function. An empty callback name gives an empty string.
     */
    private fun <P> buildCallbackScript(resultCode: Int, callback: String, subParam: P, type: Type): String {
        val params: Param<P> = Param(subParam, errorMessage = "", resultCode = resultCode)

        if(callback.isEmpty()) {
            DebugLog.instance.logErrorWithPrefix("[JavaScript]", " getSendRequest Callback is Null")
            return ""
        }
        return "javascript:$callback(${Gson().toJson(params, type)})"
    }

    /**
     * Object exposed to page scripts; its annotated method is called by the WebView on a
     * background thread, not the main thread.
     */
    private inner class JavascriptBridge(private val callbackWebView: CustomWebView) {

        fun getCallbackWebView(): CustomWebView {
            return callbackWebView
        }

        /**
         * Reads the command, randomCode, callback and params fields, using an empty string for any
         * that are absent, and returns the command name with a landing URI under
         * "js/command/<command>" whose query holds those four values. The params object is
         * URL-encoded first. Malformed JSON or a field of the wrong kind throws a RuntimeException
         * and yields two empty strings.
         */
        private fun parseCommand(jsonString: String): Pair<String, String> {
            val jsonObject: JsonObject
            return try {
                jsonObject = JsonParser().parse(jsonString).asJsonObject
                val command = if (jsonObject.has("command")) jsonObject.get("command").asString else ""
                val randomCode = if (jsonObject.has("randomCode")) jsonObject.get("randomCode").asString else ""
                val callback = if (jsonObject.has("callback")) jsonObject.get("callback").asString else ""
                val params = if (jsonObject.has("params")) jsonObject.get("params").asJsonObject.toString() else ""

                val map = HashMap<String, String>()
                map.put("command", command)
                map.put("randomCode", randomCode)
                map.put("callback", callback)
                map.put("params", URLEncoder.encode(params, "UTF-8"))

                Pair(command, buildLandingUri("js/command/$command", map).toString())
            } catch (e: RuntimeException) {
                DebugLog.instance.logErrorWithPrefix("[WebView]", e.message.toString())
                Pair("", "")
            }
        }

        @JavascriptInterface
        fun postMessage(jsonString: String) {
            AnalyticsHelper.instance.logCrash(">>[From Web] Command : $jsonString ")
            DebugLog.instance.logDebugWithPrefix("[JavaScript]", "Message from Javascript bridge: $jsonString")
            // An unparsable message gives an empty command and an empty landing URL, which are
            // still passed on below.
            val (command, landingUrl) = parseCommand(jsonString)

            // When a command of the same name is still waiting for an answer, the old entry is
            // dropped and the flag is set; the new request is still passed to CommandHandler.
            var needHideLoadingCircle = false
            val webCommand = this@CustomWebView.getCommand(command)
            if (webCommand != null) {
                DebugLog.instance.logErrorWithPrefix("[JavaScript]", " WebView bridge is blocked for touch malfunction! This request won't be consumed! Command : $command ")

                needHideLoadingCircle = true
                removeCommand(command)
            }
            // Switches to the main thread, since CommandHandler works with the Activity and views,
            // which the bridge thread must not touch.
            CoroutineScope(Dispatchers.Main).launch {
                CommandHandler.load(getCallbackWebView().context as Activity, landingUrl, needHideLoadingCircle, getCallbackWebView())
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        // Inflation comes first: cookieManagerLazy, setProgressVisible and the client assignments
        // below all read binding.
        binding = CustomWebViewBinding.inflate(LayoutInflater.from(context), this, true)

        // In the layout editor only the inflated layout is shown; WebView setup, cookies and the
        // bridge are skipped.
        if (isInEditMode) {
            return
        }

        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        enableDebugging()
        initCookies()

        val settings = binding.webView.settings
        setupWebSettings(settings)

        binding.webView.webViewClient = webViewClient
        binding.webView.webChromeClient = chromeClient

        // webView에게 그 객체를 Bind해준다
        binding.webView.addJavascriptInterface(JavascriptBridge(this), "tworld")
    }

    /**
     * Turns on JavaScript and DOM storage and keeps the cache default. Text zoom is pinned to 100
     * so the system font size does not rescale pages. The app marker and common user agent are
     * appended to the WebView's own user agent string.
     */
    private fun setupWebSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.saveFormData = false

        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowFileAccess = false

        settings.userAgentString = settings.userAgentString + " TWM_APP " + NetworkCommonInfo.userAgent

        settings.textZoom = 100

        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Together with multiple-window support this makes window.open and target links call
        // onCreateWindow in CustomWebChromeClient instead of loading in this view.
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(true)
    }

    /**
     * Logs the server cookie before and after syncCookies; this first read also creates
     * cookieManagerLazy, which is why it has to run after binding exists.
     */
    private fun initCookies() {
        val beforeCookie = cookieManagerLazy.getCookie(host.SERVER_URL)
        DebugLog.instance.logDebugWithPrefix("WebView_init", "before ${host.SERVER_URL} cookie = [${beforeCookie}]")

        syncCookies()
        val afterCookie = cookieManagerLazy.getCookie(host.SERVER_URL)
        DebugLog.instance.logDebugWithPrefix("WebView_init", "after ${host.SERVER_URL} cookie = [${afterCookie}]")
    }

    /**
     * Created on first use because third-party cookie acceptance is set per WebView and needs
     * binding.webView, which does not exist until initWebView inflates the layout.
     */
    private val cookieManagerLazy: CookieManager by lazy {
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(binding.webView, true)
        }
    }

    /**
     * These two must be declared above the init block: Kotlin runs initialisers in order, and
     * initWebView assigns both to the WebView.
     */
    private val webViewClient: CustomWebViewClient = CustomWebViewClient(context)
    private val chromeClient: CustomWebChromeClient = CustomWebChromeClient()

    init {
        initWebView()
    }

    fun clearCommands() {
        commands.clear()
    }

    /**
     * Removing a key that is absent is harmless; the null check only avoids the call.
     */
    fun removeCommand(key: String) {
        if(commands.get(key) != null) {
            commands.remove(key)
        }
    }

    fun setWebViewListener(listener: WebViewListener) {
        webViewListener = listener
    }

    /**
     * Uses location.replace so the new URL takes the place of the current history entry rather
     * than adding one; the URL is inserted inside single quotes in the script, and the callback
     * only logs what the script returned.
     */
    fun replaceUrl(url: String) {
        binding.webView.evaluateJavascript(
            "location.replace('$url');"
        ) {
            DebugLog.instance.logDebugWithPrefix("[WebView]", "Replace url = $url 완료: $it")
        }
    }

    /**
     * Calls the page's global onBack function through a javascript: URL, posted so the load runs
     * on the view's UI thread.
     */
    fun sendBack() {
        AnalyticsHelper.instance.logCrash("sendBackRequest")
        DebugLog.instance.logDebugWithPrefix("[WebView]", "sendBackRequest onBack()")
        post { binding.webView.loadUrl("javascript:onBack()") }
    }

    /**
     * Tells the page whether this is the first onAppCreated call for the key. The key is recorded
     * before counting, so the first call sends "Y" with 0, and a third call with the same key
     * sends "N" with 3. Nothing is sent unless a command is pending under "isAppCreated".
     */
    fun onAppCreated(key: String) {
        val isFirstRequest = commandKeys.none { TextUtils.equals(it, key) }

        commandKeys.add(key)

        if(isFirstRequest) {
            sendResponse("isAppCreated", 0, FirstSendCmdParams("Y", 0))
        } else {
            val count = commandKeys.filter { TextUtils.equals(key, it) }.count()
            sendResponse("isAppCreated", 0, FirstSendCmdParams("N", count))
        }
    }

    /**
     * Callable from any thread; the script is built at once and loaded later on the UI thread by
     * post.
     */
    fun <T> sendCallback(resultCode: Int, callback: String, params: T, type: Type) {
        val javaScriptUrl = buildCallbackScript(resultCode, callback, params, type)

        DebugLog.instance.logWarnWithPrefix("[JavaScript]", " JavaScript Url :: $javaScriptUrl")

        post { binding.webView.loadUrl(javaScriptUrl) }
    }

    /**
     * Same as sendResponse but also sets an error description. Returns true only when a command
     * was pending under the key and was answered; otherwise it does nothing and returns false.
     */
    fun sendErrorResponse(key: String, result: Int = 0, errorDescription: String = "", resParam: BaseRes? = BaseRes()): Boolean {
        AnalyticsHelper.instance.logCrash("<<[To Web]Command Key : $key / "+" Result : $result / "+"Res : $resParam / errorDescription : $errorDescription")
        DebugLog.instance.logDebugWithPrefix("[JavaScript]", " Send Response : $key(" + "${getCommand(key)}," +
                " result : $result , " + "res : $resParam")

        var isCleaned = false

        // Removing before sending means each stored command is answered at most once, even if
        // another response for the same key arrives while this one is being posted.
        getCommand(key)?.let {
            // 일단 응답을 보내기로 결정한 후에는, 미리 clear를 한다.
            removeCommand(key)

            sendCommandResponse(it, result, errorDescription, resParam)

            isCleaned = true
        }

        return isCleaned
    }

    /**
     * Returns false without sending anything when no command is pending under the key, for example
     * after a page change has cleared the map.
     */
    fun sendResponse(key: String, result: Int = 0, resParam: BaseRes? = BaseRes()): Boolean {
        AnalyticsHelper.instance.logCrash("<<[To Web]Command Key : $key / "+" Result : $result / "+"Res : $resParam")
        DebugLog.instance.logDebugWithPrefix("[JavaScript]", " Send Response : $key(" + "${getCommand(key)}, result : $result , " + "res : $resParam")

        var isCleaned = false

        getCommand(key)?.let {
            // 일단 응답을 보내기로 결정한 후에는, 미리 clear를 한다.
            removeCommand(key)

            sendCommandResponse(it, result, "", resParam)

            isCleaned = true
        }

        return isCleaned
    }

    /**
     * Stores the result and description on the command, which then builds its own response script
     * from them and the given payload; a null payload becomes an empty BaseRes, and an empty
     * script is not loaded.
     */
    private fun sendCommandResponse(cmd: WebCommand<*>, result: Int, errorDescription: String, resParam: BaseRes?) {
        cmd.result = result
        cmd.errorDescription = errorDescription

        val responseString = cmd.getResponseString(resParam ?: BaseRes())
        if (!TextUtils.isEmpty(responseString)) {
            DebugLog.instance.logInfoWithPrefix("[JavaScript]", " [SendResponse : $responseString ]")
            post { loadUrlIfNotEmpty(responseString) }
        }
    }

    /**
     * Calls the page's global onRefresh function, posted to the UI thread like sendBack.
     */
    fun sendRefresh() {
        AnalyticsHelper.instance.logCrash("sendResumeRequest")
        DebugLog.instance.logDebugWithPrefix("[WebView]", "sendResumeRequest onRefresh()")
        post { binding.webView.loadUrl("javascript:onRefresh()") }
    }

    fun sendSessionExpired() {
        AnalyticsHelper.instance.logCrash("<<<<<<<<<<<<<<<<sendSessionExpired!!>>>>>>>>>>>>")
    }

    /**
     * Replaces any command already stored under the same key, so only the latest one gets an
     * answer.
     */
    fun putCommand(key: String, cmd: WebCommand<*>) {
        commands[key] = cmd
    }

    /**
     * Returns true when the URL was handled outside the WebView, false when the WebView should
     * load it itself. Only three scheme prefixes are handled; every other URL gives false.
     */
    fun handleUrl(url: String): Boolean {

        DebugLog.instance.logDebugWithPrefix("[WebView]", "urlParsing: $url")

        if (url.startsWith("tel:")) {
            val intentTel = Intent(Intent.ACTION_DIAL)
            intentTel.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION
            intentTel.data = Uri.parse(url)
            context.startActivity(intentTel)
            return true
        }

        if (url.startsWith("intent://")) {
            var intent: Intent? = null
            try {
                // A malformed intent URL is not handled here, so it goes back to the WebView to
                // load.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {
                return false
            }

            // The BROWSABLE category is added and the explicit component and selector are cleared,
            // so the intent can only resolve to activities that accept browser links rather than
            // one named in the URL.
            intent!!.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null

            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                DebugLog.instance.logDebugWithPrefix("[WebView]", "ACTIVITY: " + intent.getPackage())
                return true
            }

            DebugLog.instance.logDebugWithPrefix("[WebView]", "Intent can not run !!!")
            // With no activity to run the intent, its browser_fallback_url extra, when present, is
            // loaded in this WebView instead.
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            if (fallbackUrl != null) {
                loadUrl(fallbackUrl)
                DebugLog.instance.logDebugWithPrefix("[WebView]", "FALLBACK: $fallbackUrl")
                return true
            }

            DebugLog.instance.logDebugWithPrefix("[WebView]", "browser_fallback_url does not exist.")

            val packageName = intent.getPackage()
            DebugLog.instance.logDebugWithPrefix("[WebView]", "packageName = $packageName")
            // Last resort: opens the store page for the intent's package; if no store app exists
            // the error is only logged, and the URL still counts as handled.
            val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            market.addCategory(Intent.CATEGORY_BROWSABLE)
            try { context.startActivity(market) } catch (e: android.content.ActivityNotFoundException) { DebugLog.instance.logError("ActivityNotFoundException : " + e.message) }
            return true
        }

        if (url.startsWith("onestore://")) {
            if(context.isPackageInstalled("com.skt.skaf.A000Z00040")) {
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                context.startActivity(intent)
            } else {
                // When the store app is absent, the product id is taken from the URL: the
                // "common/product/" prefix is removed and the text before "?" is kept, so
                // ".../common/product/123?x=1" gives "123", which is opened on the store's web
                // page.
                val pathList = url.split("/")
                if (pathList.lastIndex > 0) {
                    val productId = url.replace("onestore://common/product/", "").split("?").getOrNull(0)

                    if(productId != null) {
                        openUri(context, "https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=${productId}")
                    }
                }
            }
            return true
        }

        return false
    }

    fun clearWebHistory() {
        DebugLog.instance.logDebug("webViewClearHistory")

        // Posted so clearing runs after the current WebView callback, such as handleLandingUrl,
        // has returned.
        getWebView().post {
            getWebView().clearHistory()
        }
    }

    fun getUrl() : String {
        return binding.webView.url ?: ""
    }

    fun getWebView(): ObservableWebView {
        return binding.webView
    }

    fun getWindowWebViewContainer() : FrameLayout {
        return binding.windowWebViewContainer
    }

    fun canGoBack(): Boolean {
        return binding.webView.canGoBack()
    }

    fun canGoForward(): Boolean {
        return binding.webView.canGoForward()
    }

    fun clearCache() {
        binding.webView.clearCache(true)
    }

    fun clearFileUploader() {
        DebugLog.instance.logDebugWithPrefix("[WebView]", "clearFileUploader--")
        fileUploadCallback?.onReceiveValue(null)
        fileUploadCallback = null
    }

    fun getCommand(key: String): WebCommand<*>? {
        return commands[key]
    }

    fun setWebViewScrollCallback(block: (Int, Int) -> Unit) {
        binding.webView.setScrollCallback(block)
    }

    /**
     * True for any code outside 200 to 400. The client stores 200 until an error arrives; error
     * codes reported by the WebView are negative, so -2 gives true.
     */
    fun hasHttpError(): Boolean {
        val code = webViewClient.getErrorCode()
        return !(200 <= code && code < 401)
    }

    /**
     * False from each onPageStarted until onPageFinished for that load.
     */
    fun isPageFinished(): Boolean = webViewClient.pageFinished

    private fun loadUrlIfNotEmpty(landingUrl: String) {
        if(!TextUtils.isEmpty(landingUrl)) {
            binding.webView.loadUrl(landingUrl)
        }
    }

    /**
     * Server URLs get fresh cookies first, so the stored id and language cookies go with that
     * request.
     */
    fun loadUrl(url: String) {
        // 서버 URL로 요청하는 경우 쿠키 동기화
        if (url.startsWith(host.SERVER_URL)) {
            syncCookies()
        }

        DebugLog.instance.logElapsed("Load Url : $url")

        DebugLog.instance.logWarnWithPrefix("[WebView]", "Load URL : $url")

        binding.webView.loadUrl(url)
    }

    /** Loads a page of the app's web (main, tab or landing page). */
    fun loadPage(url: String) = loadUrl(url)

    /** Answers the page's pending command [key] with [result] and no parameters. */
    fun sendCommand(key: String, result: Int) {
        sendResponse(key, result)
    }

    /** Tells the page that the app ended its pending command [key] without a result (e.g. a permission was refused). */
    fun sendEvent(key: String) {
        sendResponse(key, -1)
    }

    /**
     * Returns false and does nothing when there is no history entry in the chosen direction.
     */
    fun navigate(isBack: Boolean): Boolean {
        if (isBack) {
            if (canGoBack()) {
                binding.webView.goBack()
            } else {
                return false
            }
        } else {
            if (canGoForward()) {
                binding.webView.goForward()
            } else {
                return false
            }
        }

        return true
    }

    /**
     * Handles a picker result in one of two ways: a pending WebView file input callback receives
     * the chosen URIs, or, with no callback, the file is checked against the pending
     * openFileChooser command and uploaded. Other request codes are ignored.
     */
    fun onFileChooseResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        DebugLog.instance.logWarn("onActivityResult requestCode = ${requestCode} resultCode = ${resultCode}")

        if (requestCode == REQUEST_WEB_FILE_CHOOSE) {
            DebugLog.instance.logWarn("onActivityResult requestCode == REQUEST_WEB_FILE_CHOOSE resultCode = ${resultCode}")
            // A cancelled or failed pick answers the pending file input with null.
            if (resultCode == Activity.RESULT_OK) {
                if (null != intent) {
                    if (fileUploadCallback != null) {
                        DebugLog.instance.logWarn("mFileUploadCallbackSecond != null")
                        var results: Array<Uri>? = null
                        try {
                            // A single pick comes as dataString; several come as clipData, one URI
                            // per item; with neither the result is null. Any exception while
                            // reading them leaves the result null instead of failing.
                            results = when {
                                intent.dataString != null ->
                                    arrayOf(Uri.parse(intent.dataString))
                                intent.clipData == null -> null
                                else -> {
                                    val count = intent.clipData!!.itemCount
                                    Array(count) { index ->
                                        intent.clipData!!.getItemAt(index).uri
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                        // resultCode == RESULT_OK
                        fileUploadCallback?.onReceiveValue(results)
                        fileUploadCallback = null
                    } else {
                        DebugLog.instance.logWarn("mFileUploadCallbackSecond == null")
                        val fileUri = intent.data
                        if (fileUri != null) {
                            // Command path: an unreadable URI answers the command with -1.
                            val uploadFile = FileUtils.getFileFromUri(context, fileUri)

                            if (uploadFile == null) {
                                sendResponse(key = "openFileChooser", result = -1)
                                return
                            }

                            // The file is encoded here; the upload below sends the file itself,
                            // not this string.
                            val encodedString = FileUtils.encodeFile(uploadFile)

                            val command = getCommand("openFileChooser")
                            if (command != null) {
                                val params = command.reqParams

                                if(params != null && params is OpenFileChooseVo) {
                                    // 최대 업로드 사이즈 보다 큰 경우
                                    if(uploadFile.length() > params.limitSize) {
                                        // 파일 크기 초과
                                        sendResponse(key = "openFileChooser", result = 1)
                                        return
                                    }

                                    // 허용 확장자가 지정된 경우, 일치하는 확장자가 없으면 실패 처리
                                    val acceptExt = params.acceptExt
                                    // An empty extension list accepts any file; otherwise the name
                                    // must end with one of them ignoring case, so ".jpg" matches
                                    // "a.JPG". A mismatch answers with result 2.
                                    if(acceptExt.isNotEmpty() && acceptExt.none { uploadFile.name.endsWith(it, ignoreCase = true) }){
                                        sendResponse(key = "openFileChooser", result = 2)
                                        return
                                    }

                                    val destString = params.dest

                                    // Multipart body: the file is sent as the "file" part with an
                                    // image type, and the command's dest value as a plain-text
                                    // part.
                                    val requestFile: MultipartBody.Part = MultipartBody.Part.createFormData(
                                        "file",
                                        uploadFile.name,
                                        RequestBody.create(MediaType.parse("image/*"), uploadFile)
                                    )

                                    val binaryData = RequestBody.create(
                                        MediaType.parse("text/plain"),
                                        destString
                                    )

                                    // The upload runs asynchronously; its success answers with
                                    // result 0 and the server response, its failure with -1.
                                    // Returning right after starting it keeps the command stored
                                    // so those answers can find it.
                                    TWorldAPI.FileUploadApi(
                                        parts = binaryData,
                                        file = requestFile
                                    ) {
                                        onDataReceived { response ->
                                            sendResponse("openFileChooser", 0, OpenFileChooseParams(response))
                                        }
                                        onError {
                                            sendResponse("openFileChooser", -1, OpenFileChooseParams())
                                        }
                                        call()
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
            } else {
                clearFileUploader()
            }

            // Reached when the pick was cancelled, the intent was null, a file input callback was
            // answered, no command was pending, or its parameters were not an OpenFileChooseVo; a
            // pending openFileChooser is then dropped without an answer.
            removeCommand("openFileChooser")
        }
    }

    /**
     * Tracks load state and the last error code for isPageFinished and hasHttpError, and decides
     * which navigations leave the WebView.
     */
    inner class CustomWebViewClient(private val webViewContext: Context) : WebViewClient() {
        var pageFinished = false
            private set
        /**
         * Starts at 200 and is reset to 200 at each page start, so only errors since the latest
         * page start count.
         */
        private var errorCode = 200

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            DebugLog.instance.logDebugWithPrefix("[WebView]", "onPageStarted:" + url + " // " + view?.url)
            super.onPageStarted(view, url, favicon)

            pageFinished = false

            // A new page cannot answer callbacks registered by the old one, so all pending
            // commands are dropped here.
            clearCommands()
            errorCode = 200

            url?.let { webViewListener?.onPageStarted(it) }
            // Shows the bar only if showProgress is on; onPageFinished always hides it.
            setProgressVisible(showProgress)

            AnalyticsHelper.instance.logCrash("onPageStart : $url")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            pageFinished = true

            val cookies = CookieManager.getInstance().getCookie(url)
            Log.d("[WebView]", "onPageFinished:$url")
            DebugLog.instance.logDebugWithPrefix("[WebView]", "cookies :$cookies")

            // Copies the language cookie into preferences for syncCookies. The preference is
            // emptied first, so a cookie string like "A=1; GLOBAL_ENGLISH=Y" stores
            // "GLOBAL_ENGLISH=Y", and one without that token leaves the preference empty.
            val beforeCookie = cookieManagerLazy.getCookie(host.SERVER_URL)
            DebugLog.instance.logDebugWithPrefix("WebView_init", "before ${host.SERVER_URL} cookie = [${beforeCookie}]")

            // 글로벌 영문 설정이 들어오지않을경우 globalEnglish clear
            PreferenceHelper.setGlobalEnglish("")
            if(beforeCookie != null) {
                beforeCookie.split(";").forEach { token ->
                    if (token.trim().startsWith("GLOBAL_ENGLISH=")) {
                        PreferenceHelper.setGlobalEnglish(token.trim())
                    }
                }
            }

            url?.let { webViewListener?.onPageFinished(it) }

            setProgressVisible(false)

            AnalyticsHelper.instance.logCrash("onPageFinished : $url // Cookies : $cookies")
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)

            AnalyticsHelper.instance.logCrash("onReceivedError :(" + view?.url + ") // " + error?.errorCode.toString())
            DebugLog.instance.logDebugWithPrefix("[WebView]", "onReceivedError : " + error?.errorCode.toString())

            // A null error keeps the code at 200.
            errorCode = error?.errorCode ?: 200
        }

        private fun handleLandingUrl(view: WebView?, url: String?): Boolean {
            DebugLog.instance.logDebugWithPrefix("[WebView]", "onPageLandingUrl:$url // ${view?.url}")

            AnalyticsHelper.instance.logCrash("landingUrl : $url")

            // 네트워크 연결 유무 체크
            if (!webViewContext.isNetworkValidated()) {
                (webViewContext as? BaseActivity<*>)?.showNetworkErrorDialog {
                    view?.reload()
                }

                return true
            }

            if (url.equals("${host.SERVER_URL}/v6/main", true) ||
                url.equals("${host.SERVER_URL}/en/main/home", true)) {
                DebugLog.instance.logDebug("Home URL webViewClearHistory")
                clearWebHistory()

                return false
            }

            if(handleUrl(url ?: "")) {
                return true
            }

            if (!TextUtils.isEmpty(url) && url != null) {
                if (url.startsWith("http://") ||
                    url.startsWith("https://") ||
                    url.startsWith("www.")
                ) {
                    return false
                } else {
                    openUri(webViewContext, url)
                    return true
                }
            }

            return false
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The WebView loads the URL itself only when both this check and the superclass return
            // false.
            return handleLandingUrl(view, url) || super.shouldOverrideUrlLoading(view, url)
        }

        @RequiresApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request becomes an empty URL, which handleLandingUrl lets the WebView handle
            // unless the network check fails.
            val landingUrl = request?.url?.toString() ?: ""
            return handleLandingUrl(view, landingUrl) || super.shouldOverrideUrlLoading(view, request)
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)

            AnalyticsHelper.instance.logCrash("onReceivedError :(" + view?.url + " // " + errorCode)
            DebugLog.instance.logDebugWithPrefix("[WebView]", "onReceivedError OS M under : $errorCode")

            this.errorCode = errorCode
        }

        fun getErrorCode(): Int {
            return errorCode
        }
    }

    /**
     * Feeds the progress bar, file chooser requests and new windows back into the outer view.
     */
    inner class CustomWebChromeClient : WebChromeClient() {

        @SuppressLint("NewApi")
        private fun showFileChooser(filePathCallback: ValueCallback<Array<Uri>>?) {
            fileUploadCallback?.onReceiveValue(null)
            fileUploadCallback = filePathCallback

            webViewListener?.onFileChooserOpened()
        }

        /**
         * Builds a child CustomWebView in the window container and hands its WebView back through
         * the transport message so the page's new window loads there. Its chrome client is
         * replaced with one whose onCloseWindow empties the whole container. Returning true tells
         * the WebView a window was created.
         */
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            DebugLog.instance.logDebugWithPrefix("[WebView]", "onCreateWindow ")
            var newWebView = CustomWebView(context)
            newWebView.showProgress = true
            newWebView.getWebView().setWebChromeClient(object : WebChromeClient() {

                override fun onCloseWindow(window: WebView?) {
                    DebugLog.instance.logDebugWithPrefix("[WebView]", "onCloseWindow")
                    super.onCloseWindow(window)

                    binding.windowWebViewContainer.removeAllViews()

                }
            })

            binding.windowWebViewContainer.addView(newWebView)

            if (resultMsg != null) {
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = newWebView.getWebView()
                resultMsg.sendToTarget()
            }

            return true
        }

        /**
         * Mirrors load progress on the bar and reports it to the listener.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            binding.progressBar.progress = newProgress
            webViewListener?.onProgressChanged(newProgress)
        }

        /**
         * Returning true commits to answering the callback later, from onFileChooseResult or
         * clearFileUploader.
         */
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            DebugLog.instance.logDebugWithPrefix("[WebView]", "onShowFileChooser ")
            showFileChooser(filePathCallback)
            return true
        }
    }

    companion object {
        /**
         * Request code the host should use when starting the picker, so onFileChooseResult accepts
         * the result.
         */
        const val REQUEST_WEB_FILE_CHOOSE = 9100
    }
}
