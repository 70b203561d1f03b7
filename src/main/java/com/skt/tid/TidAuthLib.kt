/*
 * Acts as the library's single entry point and turns public calls such as login, join, logout,
 * token and user-info queries, resource requests and web services into background coroutine jobs
 * whose outcomes reach the caller's callback on the main thread. Interactive flows first pass
 * checkPreCondition, which lets only one job run at a time through the shared mIsCompleted flag
 * and restores a missing client id and host from preferences. They then recreate the custom-tab
 * launcher, warm up the browser and register a result listener before the page opens. The page
 * reports back through _customTabInterfaceResult, _presentWebInterfaceResult or
 * _webViewInterfaceResult. LoginCallback exchanges a returned authorization code for tokens, and
 * sendResult or sendFailResult deliver the outcome and call finishJob, which marks the lib idle
 * again. A companion singleton, created by initSDK or getInstance, holds the application context
 * and the current instance.
 */
package com.skt.tid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.browser.customtabs.CustomTabsIntent
import com.skt.tid.constants.AuthorizeConstants
import com.skt.tid.constants.LoginType
import com.skt.tid.exception.TidBlockstoreSuccessException
import com.skt.tid.exception.TidInvalidResultException
import com.skt.tid.exception.TidInvalidUrlException
import com.skt.tid.exception.TidLoadCustomTabException
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.ServerConnection
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.TidTokenInfo
import com.skt.tid.network.response.TidUserInfo
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.network.response.getAuthInfo
import com.skt.tid.network.response.getTokenInfo
import com.skt.tid.utils.Debug
import com.skt.tid.utils.DeviceInfo
import com.skt.tid.utils.DeviceInfoGenerator
import com.skt.tid.utils.PKCEHelper
import com.skt.tid.utils.PreferenceUtil
import com.skt.tid.utils.Utils
import com.skt.tid.utils.extension.buildCallbackUri
import com.skt.tid.utils.extension.urlDecode
import com.skt.tid.common.SsoCommon
import com.skt.tid.common.utils.CommonUtils
import com.skt.tid.view.AuthFailResult
import com.skt.tid.view.AuthInfoResult
import com.skt.tid.view.AuthLoginResult
import com.skt.tid.view.AuthLogoutResult
import com.skt.tid.view.IEventLogResult
import com.skt.tid.view.ILoginResult
import com.skt.tid.view.ITidLoginProcessResult
import com.skt.tid.view.ResourceResult
import com.skt.tid.view.TidLoginConfirmActivity
import com.skt.tid.view.TokenInfoResult
import com.skt.tid.view.UserInfoResult
import com.skt.tid.view.WebResult
import com.skt.tid.view.customtab.CustomTabLauncher
import com.skt.tid.view.customtab.CustomTabsServiceBinder
import com.skt.tid.view.customtab.TidCustomTabActivity
import com.skt.tid.view.vo.WebProcessResult
import com.skt.tid.view.webview.TidAuthWebViewActivity
import com.skt.tid.view.webview.WebViewBridge
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * TidAuthLib is the entry point for user authentication.
 *
 * This class provides APIs for:
 * - Authentication (login, join, logout)
 * - Token retrieval and management
 * - User profile information access
 * - Resource requests and web-based services
 */
class TidAuthLib private constructor() {

    /**
     * Treats a web result as an expired or invalid access token when its result text contains
     * IS_INVALID_ACCESS_TOKEN, ignoring case, or when its error code equals the
     * INVALID_ACCESS_TOKEN code written as a string.
     */
    private fun isInvalidTokenError(processResult: WebProcessResult) : Boolean {
        return processResult.getResult()?.contains(IS_INVALID_ACCESS_TOKEN,true) == true ||
                processResult.errorCode == ErrorResponse.Code.INVALID_ACCESS_TOKEN.code.toString()
    }

    /**
     * Chooses between two error routes. If the error message itself parses as a URI with a scheme,
     * the caller's scheme is opened as it is. Otherwise the error code and message are sent to the
     * error_uri named inside that scheme.
     */
    private fun errorHandle(activity: Activity, scheme: String?, errorResponse: ErrorResponse?): Boolean {
        val schemeString = scheme
        val url = errorResponse?.errorMessage
        // Uri.parse accepts any string, so a message with no "scheme:" prefix gives a null scheme
        // and takes the else branch.
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        return if (scheme?.isNotEmpty() == true) {
            errorHandle(activity, schemeString)
        } else {
            errorHandle(activity, schemeString, errorResponse?.errorCode, errorResponse?.errorMessage)
        }
    }

    /**
     * Opens the given scheme as an ACTION_VIEW intent and returns false in both branches, so the
     * Boolean result does not tell the caller whether anything was opened.
     */
    private fun errorHandle(activity: Activity, scheme: String?): Boolean {
        if (scheme.isNullOrEmpty()) {
            Log.e("TidLib", "Scheme is null : [ " + scheme + "]")
            return false
        } else {
            startScheme(activity, scheme)
            return false
        }
    }

    private fun errorHandle(activity: Activity, scheme: String?, code: String?, message: String?): Boolean {
        if (scheme.isNullOrEmpty()) {
            Log.e("TidLib", "Scheme is null : [ " + scheme + "]")
            return false
        } else {
            val queryUri = Uri.parse(scheme).getQueryParameter("error_uri") ?: ""
            return if(queryUri.isNullOrEmpty()) {
                false
            } else {
                // Only the message is URI-encoded. The code is inserted as it stands, and a null
                // code or message appears as the text "null".
                val redirectUrl = "$queryUri?error=$code&error_description=${Uri.encode(message)}"
                errorHandle(activity, redirectUrl)
            }
        }
    }

    /**
     * Returns null when the activity starts and a NOT_FOUND_SCHEME error when startActivity
     * throws, for example when no app handles the URI.
     */
    private fun startScheme(activity: Activity, scheme: String): ErrorResponse? {
        return try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(scheme)
                )
            )
            null
        } catch (e: Exception) {
            Log.e("OIDC_TID", ("Start Scheme Exception" + e.message))
            ErrorResponse.Code.NOT_FOUND_SCHEME.errorResponse
        }
    }

    /**
     * Reads the stored login time from the shared PreferenceUtil instance each time it is
     * accessed.
     */
    private val loginTime: Long
        get() {
            return PreferenceUtil.getInstance().loginTime
        }

    /**
     * Returns null when no context is set or when the package manager cannot find this app's own
     * package.
     */
    internal val appVersion: String?
        get() {
            var versionName: String? = null
            try {
                val context = getContext()
                if (context != null) {
                    val packageInfo =
                        context.packageManager.getPackageInfo(context.packageName, 0)
                    versionName = packageInfo.versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return versionName
        }

    /**
     * Reports ERROR_NOT_INITIALIZED to the optional callback when neither initSDK nor getInstance
     * has stored a context. It still returns the null, so callers must stop on null.
     */
    internal fun getContext(callback: AuthFailResult? = null): Context? {
        if (_mContext == null) {
            callback?.onFailure(ErrorResponse.Code.ERROR_NOT_INITIALIZED.errorResponse)
        }
        return _mContext
    }

    /**
     * Check Pre condition
     */
    private fun checkPreCondition(context: Context, callback: AuthFailResult ): Boolean {
        // Runs first because it claims the single job slot: it sets mIsCompleted to false when the
        // lib is idle and reports ERROR_PREVIOUS when a flow is still running.
        if (isPreviousJobNotCompleted(callback)) {
            return false
        }

        // A missing client id is first recovered from preferences. Only when that also fails does
        // the caller get NO_CLIENT_ID.
        if (!::_clientId.isInitialized && !reinitializeSDK(context)) {
            callback.onFailure(ErrorResponse.Code.NO_CLIENT_ID.errorResponse)
            return false
        }

        // Drops the listeners left by any earlier flow, so that a late result from an old page
        // cannot reach the new caller's callback.
        _customTabInterfaceResult = null
        _presentWebInterfaceResult = null
        _webViewInterfaceResult = null

        return true
    }

    /**
     * Re-initializes the SDK from the stored client id and host url.
     *
     * Called when no client id has been set yet.
     */
    private fun reinitializeSDK(context: Context) : Boolean {
        // Both values must be stored for recovery to work. The client id is written by initSDK and
        // the host url by setServer.
        val clientID = PreferenceUtil.newInstance(context).clientId ?: return false
        val hostUrl = PreferenceUtil.getInstance().hostUrl ?: return false

        // initSDK replaces the companion singleton with a fresh instance. This instance therefore
        // copies that instance's device info next and then becomes the singleton again, so this
        // object is the one that holds the state for the current call.
        initSDK(context, clientID)
        _clientId = clientID
        deviceInfo = _tidAuthLib?.deviceInfo
        _tidAuthLib = this

        // Applies the restored host to both AuthRepository.ApiUrl and SsoCommon, the same two
        // steps that setServer performs.
        setHostUrl(hostUrl)
        SsoCommon.serverSetter.applyHost(hostUrl)
        return true
    }

    /**
     * Sends an error log.
     *
     * @param errorResponse The response containing error details; "1000" is used when it has no error code.
     */
    internal fun insertErrorLog(context: Context, throwable: Throwable, authorizeRequestBuilder: AuthorizeRequestBuilder? = null, errorResponse: ErrorResponse? = null, requestUri: String? = null) {

        // Attaches the authorize request's query parameters to the error log only when a builder
        // was given. Otherwise null is sent.
        var queryParams : String? = if (authorizeRequestBuilder!=null) {
            authorizeRequestBuilder.queryParams
        } else {
            null
        }

        var errorCode: String? = errorResponse?.errorCode ?: "1000"

        Utils.sendErrorLog(context, throwable, queryParams, requestUri, errorCode)
    }

    /**
     * Marks the job slot free and releases the custom-tab launcher and its prepared intent. Every
     * success or failure path calls it so that the next checkPreCondition can pass.
     */
    internal fun finishJob() {
        mIsCompleted = true
        mAuthorizationService?.disconnect()
        mAuthorizationService = null
        mAuthIntent.set(null)
    }

    /**
     * Counts a result as successful only when its error response carries the OK code. A null
     * result or a null error response counts as failure.
     */
    internal fun isSuccess(authResult : AuthResult?) : Boolean {
        return (authResult?.errorResponse?.errorCode == ErrorResponse.Code.OK.code.toString())
    }

    /**
     * mIsCompleted is true while idle. A true value is flipped to false here to claim the slot for
     * the new job.
     */
    private fun isPreviousJobNotCompleted(callback: AuthFailResult): Boolean {
        if (mIsCompleted) {
            mIsCompleted = false
            return false
        } else {
            sendFailResult(ErrorResponse.Code.ERROR_PREVIOUS.errorResponse, callback)
            return true
        }
    }

    /**
     * While the local flag is false, this returns false before isProvider is checked.
     */
    private fun isAppToAppLoginPossible(): Boolean {
        // App-to-app login is switched off in this build.
        val appToAppLoginEnabled: Boolean? = false
        if (appToAppLoginEnabled == false) {
            return false
        }

        return !isProvider
    }

    /**
     * Runs the scope-based login preparation on the IO dispatcher, with this call's RequestContext
     * handling exceptions.
     */
    private fun scopes(scope: Set<String>, callback: AuthLoginResult) {

        val context = getContext(callback) ?: return

        val exceptionHandler = RequestContext(context, callback)

        CoroutineScope(Dispatchers.IO).launch(exceptionHandler.exceptionHandler) {
            PrepareLoginCoroutine(context = context, lib = this@TidAuthLib, loginResult = callback, scopes = scope, requestContext = exceptionHandler)()
        }
    }

    /**
     * Every repository request built afterwards uses this base URL, including the login and
     * authorize URLs built in LoginCallback.
     */
    private fun setHostUrl(hostUrl: String) {
        AuthRepository.ApiUrl = hostUrl
    }

    /**
     * Joins the query entries with "&", each entry formatted by MapEntryEncoder with the given
     * encoding flag, and appends them after "?". A null or empty map returns the path unchanged.
     */
    internal fun appendQueryString(
        path: String,
        queries: Map<String, String>?,
        requiresUtf8Encoding: Boolean = true,
    ) : String {
        if (queries != null && queries.isNotEmpty()) {
            val encodedQuery = queries.entries.joinToString("&", transform = MapEntryEncoder(requiresUtf8Encoding))
            return "$path?$encodedQuery"
        } else {
            return path
        }
    }

    /**
     * Common launcher for the login flows. The display mode, scope and app-to-app flag decide
     * which authorize URL launchLoginUrl opens.
     */
    private fun launchForLogin(
        context: Context,
        requestData: LoginRequestData,
        params: Map<String, String>? = null,
        display: AuthorizeConstants.DISPLAY,
        callback: AuthFailResult,
        tidExceptionHandler: RequestContext,
        scope: Set<String>?,
        requestAppToApLogin: Boolean = false,
        coroutineContext: CoroutineContext = Dispatchers.Main,
    ) {
        // Starts from a fresh launcher and clears any custom-tab intent prepared by an earlier
        // flow.
        recreateAuthorizationService(context)
        // Browser warm-up starts only when the launcher reports a browser package. Without it,
        // warmUpBrowserTask keeps its earlier value.
        mAuthorizationService?.let { it ->
            it.browserPackage?.let {
                val apiUrl = AuthRepository.ApiUrl
                warmUpBrowser(apiUrl)
            }
        }

        // The login type recorded here decides later whether a failed result falls back to
        // ID/password login and which login state is stored on success.
        val loginType = if (requestAppToApLogin) LoginType.APP_TO_APP_LOGIN else LoginType.ID_PWD_LOGIN
        val loginCallback = LoginCallback(context, requestData, callback)
        // The result listener must be registered before the URL is launched, or a fast page result
        // would find no listener.
        setCustomTabCallback(loginType, loginCallback, params)

        // The URL is resolved on the IO dispatcher, and coroutineContext (Main by default) is
        // passed along for the part of the launch that uses it.
        CoroutineScope(Dispatchers.IO).launch(tidExceptionHandler.exceptionHandler) {
            launchLoginUrl(
                coroutineContext ,
                context, this@TidAuthLib, requestData, display, scope, params, tidExceptionHandler, requestAppToApLogin, callback
            )
        }
    }

    /**
     * Same sequence as launchForLogin, but it registers a TID_BIZ listener and opens the URL for
     * the required service through launchTidBizUrl.
     */
    private fun launchForTidBiz(
        context: Context,
        requestData: LoginRequestData,
        requiredService: String,
        callback: AuthFailResult,
        tidExceptionHandler: RequestContext,
        coroutineContext: CoroutineContext = Dispatchers.Main,
    ) {
        recreateAuthorizationService(context)
        mAuthorizationService?.let { it ->
            it.browserPackage?.let {
                val apiUrl = AuthRepository.ApiUrl
                warmUpBrowser(apiUrl)
            }
        }

        val loginCallback = LoginCallback(context, requestData, callback)
        // TID_BIZ results do not store a login state; see the check in setCustomTabCallback.
        setCustomTabCallback(LoginType.TID_BIZ, loginCallback)

        CoroutineScope(Dispatchers.IO).launch(tidExceptionHandler.exceptionHandler) {
            launchTidBizUrl(
                coroutineContext ,
                context, this@TidAuthLib, requestData, requiredService, tidExceptionHandler
            )
        }
    }

    /**
     * Launches the join flow in the same way as [launchForLogin].
     */
    private fun launchForJoin(
        context: Context,
        requestData: LoginRequestData,
        params: Map<String, String>? = null,
        callback: AuthFailResult,
        tidExceptionHandler: RequestContext,
        coroutineContext: CoroutineContext = Dispatchers.Main,
    ) {
        // Repeats the launcher reset and warm-up from launchForLogin before the join URL is
        // opened.
        recreateAuthorizationService(context)
        mAuthorizationService?.let { auth ->
            auth.browserPackage?.let {
                val apiUrl = AuthRepository.ApiUrl
                warmUpBrowser(apiUrl)
            }
        }

        val loginCallback = LoginCallback(context, requestData, callback)
        // A successful join is recorded as an ID/password login.
        setCustomTabCallback(LoginType.ID_PWD_LOGIN, loginCallback)

        CoroutineScope(Dispatchers.IO).launch(tidExceptionHandler.exceptionHandler) {
            JoinUrlLauncher(
                coroutineContext,
                context, this@TidAuthLib, requestData, params, tidExceptionHandler
            )()
        }
    }


    /**
     * Runs a resource request without the job-slot check, so it can run while an interactive flow
     * is open. It only needs a client id, which it recovers from preferences when missing.
     */
    internal fun launchForResource(
        context: Context,
        callback: AuthFailResult,
        uri: String,
        method: String,
        jsonBody: String?,
        serverUrl: String = AuthRepository.ApiUrl,
        isTokenRequired: Boolean = false
    ) {
        if (!::_clientId.isInitialized) {
            if ( !reinitializeSDK(context)) {
                callback.onFailure(ErrorResponse.Code.NO_CLIENT_ID.errorResponse)
                return
            }
        }

        // The RequestContext holds this request's context and callback so its exception handler
        // can report failures to the right caller.
        val exceptionHandler = RequestContext(context, callback)
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler.exceptionHandler) {
            TokenResultCoroutine(context, this@TidAuthLib, uri, method, jsonBody, exceptionHandler, isTokenRequired, serverUrl, callback)()
        }
    }

    /**
     * functionProgressLogin performs the actual login step. isForked and tokenExpiryCheckNeeded
     * are passed to AuthRetryFlow as its restore and allowCache flags.
     */
    internal fun launchForAutoLogin(isForked: Boolean, callback: AuthFailResult, tidExceptionHandler: RequestContext, tokenExpiryCheckNeeded: Boolean,
                                   functionProgressLogin: suspend (Boolean) -> AuthResult) {
        CoroutineScope(Dispatchers.IO).launch(tidExceptionHandler.exceptionHandler) {
            AuthRetryFlow(functionProgressLogin, restore = isForked, allowCache = tokenExpiryCheckNeeded, failResult = callback, tidAuthLib = this@TidAuthLib)()
        }
    }

    /**
     * Loads the token web view for path in a background coroutine. Failures go to the login
     * callback through the request's exception handler.
     */
    internal fun loadWebView(context: Context, path: String, callback: ILoginResult) {
        val exceptionHandler = RequestContext(context, callback)
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler.exceptionHandler) {
            loadTokenWebView(activity = context, authLib = this@TidAuthLib, loginResult = callback, url = path)
        }
    }

    /**
     * Refreshes the access token in the background.
     *
     * @param requestUserInfo Whether the user info is requested together with the token.
     * @param tokenExpiryCheckNeeded Whether the token expiry is checked.
     */
    internal fun refreshToken(context: Context,
                             callback: TokenInfoResult,
                             lastLoginId: String? = null,
                             requestUserInfo: Boolean = false,
                             tokenExpiryCheckNeeded: Boolean = true) {

        // A lastLoginId that is not null is passed to AutoLoginRestoreTask as oidc1Token. The
        // expiry-check flag becomes restoreFlag and the user-info flag becomes loginFlag.
        val exceptionHandler = RequestContext(context, callback)

        CoroutineScope(Dispatchers.IO).launch(exceptionHandler.exceptionHandler) {
            AutoLoginRestoreTask(context = context, lib = this@TidAuthLib, tokenInfoResult = callback, requestContext = exceptionHandler, restoreFlag = tokenExpiryCheckNeeded, loginFlag = requestUserInfo, oidc1Token = lastLoginId)()
        }
    }

    /**
     * Sets the click log listener. It is only kept for debuggable apps.
     */
    fun setClickLogInterface(clickLogInterface: IEventLogResult) {
        // Returns without storing the listener when no context has been set yet.
        val context = _mContext ?:return
        // The debuggable flag is read from the host app's ApplicationInfo, so release builds never
        // keep the click listener.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            _clickLogInterfaceResult = clickLogInterface
        }
    }

    /**
     * Installs the listener that the custom tab or web view calls with the login page's outcome.
     * It frees the job slot first and then routes success and failure.
     */
    internal fun setCustomTabCallback(type: LoginType, callback: ILoginResult, params: Map<String, String>? = null) {
        _customTabInterfaceResult = object: ITidLoginProcessResult {
            override fun onResult(processResult: WebProcessResult) {
                // The slot is freed before the callback runs, so a fallback login started from
                // inside this method can pass its own checks.
                mIsCompleted = true
                Debug.d("LoginResult[${type}]"
                    + ", resultType[" + "${processResult.getResultType()}"
                    + "], error : ${processResult.errorCode}"
                    + ", message :" + processResult.errorMessage
                    + ", result : ${processResult.getResult()}")

                // Scheme, URL and the two reopen types count as a page response and are passed on
                // as a string. Every other type counts as a failure.
                when (processResult.getResultType()) {
                    WebProcessResult.Companion.ResultType.TYPE_SCHEME,
                    WebProcessResult.Companion.ResultType.TYPE_URL,
                    WebProcessResult.Companion.ResultType.TYPE_REOPEN_WEBVIEW,
                    WebProcessResult.Companion.ResultType.TYPE_REOPEN_INAPP -> {
                        // The login state is stored only when the result has no error code and the
                        // flow is not TID_BIZ.
                        if( processResult.errorCode.isNullOrEmpty() &&  type != LoginType.TID_BIZ) {
                            PreferenceUtil.getInstance().setLoginState(type)
                        }
                        // A null result is delivered as an empty string, and LoginCallback then
                        // reports ERROR_EMPTY_RESULT for it.
                        callback.onResponse(processResult.getResult()?:"")
                    }
                    else -> {
                        // An app-to-app attempt that fails for any reason other than a user cancel
                        // is retried as an ID/password login.
                        if ( (LoginType.APP_TO_APP_LOGIN == type) && (!ErrorResponse.Code.USER_CANCEL.equalsCode(processResult.errorCode)) ) {
                            // Falls back to an ID/password login.
                            val loginCallback = callback as? LoginCallback
                            // The retry needs the caller's AuthInfoResult, which is kept inside
                            // LoginCallback. With any other callback type nothing is delivered
                            // here.
                            val callback = loginCallback?.callback
                            if (callback is AuthInfoResult) {
                                login(params, false, callback)
                            }
                        } else {
                            // Every failure that is not retried goes to the wrapped callback,
                            // which for LoginCallback ends the job through sendFailResult.
                            callback.onFailure(processResult.errorResponse)
                        }
                    }
                }
            }

            override fun onLoginResult(resultUrl: String) {}
        }
    }

    /**
     * Installs the listener used by present-web flows. Redirect URLs go to the optional
     * loginCallback, and final results go to the WebResult.
     */
    internal fun setPresentWebViewResultCallback(type: LoginType, callback: WebResult, loginCallback: ILoginResult? = null) {
        _presentWebInterfaceResult = object: ITidLoginProcessResult {
            // Passes the redirect URL on; nothing happens when no loginCallback was given.
            override fun onLoginResult(resultUrl: String) {
                loginCallback?.onResponse(resultUrl)
            }

            override fun onResult(processResult: WebProcessResult) {
                // The slot must be free before the invalid-token branch below, because
                // accessTokenInfo runs checkPreCondition and would otherwise report
                // ERROR_PREVIOUS.
                mIsCompleted = true
                // On an invalid token, the token is refreshed instead of returning the page
                // result. The caller then gets (null, null) after a refresh and (null, error)
                // after a failed one.
                if (isInvalidTokenError(processResult)) {
                    accessTokenInfo(object : TokenInfoResult {
                        override fun onResponse(tokenInfo: TidTokenInfo) {
                            callback.onResponse(null, null)
                        }

                        override fun onFailure(error: ErrorResponse) {
                            callback.onResponse(null, error)
                        }
                    })
                    return
                }
                Debug.d("LoginResult[${type}], error:${processResult.errorCode}"
                    + ", message:" + processResult.errorMessage
                    + ", resultType:${processResult.getResultType()}"
                    + ", result:${processResult.getResult()}")

                // For resource results, an error response is passed only when an error code is
                // present. All other types pass the error response as it is, which may be null.
                if (processResult.getResultType() == WebProcessResult.Companion.ResultType.TYPE_RESOURCE) {
                    if (!processResult.errorCode.isNullOrEmpty()) {
                        callback.onResponse(processResult.getExtraResult(), processResult.errorResponse)
                    } else {
                        callback.onResponse(processResult.getExtraResult(), null)
                    }
                } else {
                    callback.onResponse(processResult.getExtraResult(), processResult.errorResponse)
                }
            }
        }
    }

    /**
     * Handles the processing of the login redirect URL.
     */
    inner class LoginCallback(val context: Context, var loginRequestData: LoginRequestData, val callback: AuthFailResult) : ILoginResult {
        /**
         * Uses a non-blank "code" query parameter for the token exchange. A path containing
         * "/reOpenInApp" restarts the authorize page in a custom tab. Any other URL fails with
         * ERROR_EMPTY_RESULT.
         */
        override fun onResponse(resultUrl: String) {

            val uri = Uri.parse(resultUrl)
            val path = uri.path ?: ""
            val authCode = uri.getQueryParameter("code") ?: ""
            // The code is checked before the path, so a reopen URL that also carries a code is
            // treated as a code result.
            if(authCode.isNotBlank()) {
                sendAuthCode(context, authCode, resultUrl, loginRequestData, callback)
            } else if (path.contains("/reOpenInApp")) {

                // The reopened request uses a fresh builder and this app's callback URI. Only the
                // PKCE verifier is carried over from the earlier request, so the later code
                // exchange matches the challenge that was already sent.
                val authorizeRequestBuilder = AuthorizeRequestBuilder(_clientId)
                val redirectUri = context.buildCallbackUri()
                val requestData = LoginRequestData(redirectUri)

                // An empty or null verifier is replaced with a new one from PKCEHelper.
                val codeVerifier = loginRequestData.codeVerifier
                if (codeVerifier?.isNotEmpty() == true) {
                    requestData.codeVerifier = loginRequestData.codeVerifier
                } else {
                    requestData.codeVerifier = PKCEHelper.codeVerifier
                }
                // The code that comes back from the reopened page is exchanged with this new
                // request data.
                loginRequestData = requestData

                Debug.d("reOpen InApp -> loading url:" + resultUrl)
                // Builds ApiUrl + "/oidc/v20/authorize?" and then adds "&", the builder's query
                // parameters and, if present, the reopen URL's own query.
                val loginUrl = AuthRepository.ApiUrl + "/oidc/v20/" + LOGIN_URL_PATH
                // A login URL that fails Utils.isValidWebUrl ends the job with
                // ERROR_INVALID_LOGIN_URL instead of opening a tab.
                if (Utils.isValidWebUrl(loginUrl)) {
                    val resultUri = Uri.parse(resultUrl)
                    val queryStringBuilder =
                        StringBuilder()
                    queryStringBuilder.append(loginUrl + "&" + authorizeRequestBuilder.queryParams)
                    if (resultUri.query?.isNotBlank() == true) {
                        queryStringBuilder.append("&" + resultUri.query)
                    }
                    // CustomTabLoader runs on the main dispatcher, with this callback as the
                    // receiver of the reopened page's result.
                    CoroutineScope(Dispatchers.Main).launch {
                        CustomTabLoader(this@TidAuthLib, this@LoginCallback, queryStringBuilder.toString())()
                    }
                } else {
                    sendFailResult(
                        ErrorResponse.Code.ERROR_INVALID_LOGIN_URL.errorResponse,
                        callback
                    )
                }
            } else {
                sendFailResult(ErrorResponse.Code.ERROR_EMPTY_RESULT.errorResponse, callback)
            }
        }

        /**
         * Any page failure ends the job and reaches the caller on the main thread.
         */
        override fun onFailure(error: ErrorResponse) {
            sendFailResult(error, callback)
        }
    }

    /**
     * Holds the context, callback and last request of a coroutine job, with its exception handler.
     */
    inner class RequestContext(val context: Context, val callback: AuthFailResult?) {

        /**
         * Filled in through setRequest once the authorize URL is known, so that ErrorHandler can
         * include the failing request in its error log.
         */
        var requestUri: String?= null
        var authorizeRequestBuilder: AuthorizeRequestBuilder?= null

        /**
         * Created once for each request. Passing it to launch sends that coroutine's uncaught
         * exceptions to this request's callback.
         */
        val exceptionHandler: CoroutineExceptionHandler = ErrorHandler(this, this@TidAuthLib)

        internal fun setRequest(requestUri: String, authorizeRequestBuilder: AuthorizeRequestBuilder) {
            this.requestUri = requestUri
            this.authorizeRequestBuilder = authorizeRequestBuilder
        }
    }

    /**
     * Delivers an auth result to the callback.
     */
    internal suspend fun sendResult(authResult: AuthResult, callback: AuthFailResult, finishJob: Boolean = true, isBlockstoreSuccess: Boolean = false, context:CoroutineContext = Dispatchers.Main) {
        // finishJob runs first, so the slot is free before the callback runs and the caller can
        // start a new job from inside it. Passing false keeps the current flow open.
        if (finishJob) {
            finishJob()
        }
        // The callback runs on the given context, by default the main dispatcher.
        withContext(context) {
            if (isSuccess(authResult)) {

                // Token-bearing callbacks are checked first; the other callback types are matched
                // in order after them.
                if (callback is AuthLoginResult || callback is AuthInfoResult || callback is TokenInfoResult) {
                    // For a restore from Blockstore, RESTORE_TYPE is added to the user info and a
                    // success entry is sent through the error log with level "01".
                    if (isBlockstoreSuccess) {
                        authResult.tokenInfo?.userInfo?.let { userInfo ->
                            authResult.tokenInfo?.userInfo = userInfo + (RESTORE_TYPE to RESTORE_TYPE_BLOCKSTORE)
                        }
                        getContext(callback)?.let { context ->
                            Utils.sendErrorLog(
                                context,
                                TidBlockstoreSuccessException(),
                                errorCode = ErrorResponse.Code.TOKEN_RESTORE_SUCCESS.code.toString(),
                                errorLevel = "01"
                            )
                        }
                    }
                    // Only when getAuthInfo returns a value does the caller get onResponse. A
                    // missing token or a null conversion becomes NO_TOKEN.
                    if (callback is AuthInfoResult) {
                        // The ID token is cached only while onResponse runs, so a userInfo call
                        // made from inside the callback can answer from it without a network
                        // request.
                        mCachedIdToken = authResult.tokenInfo?.idToken
                        when {
                            (authResult.tokenInfo?.let { it -> getAuthInfo(it)?.also { callback.onResponse(it) } } != null) -> {
                            }
                            else -> {
                                callback.onFailure(ErrorResponse.Code.NO_TOKEN.errorResponse)
                            }
                        }
                        // The token is cleared after the callback returns, so later userInfo calls
                        // go to the server.
                        mCachedIdToken = null
                    } else if (callback is TokenInfoResult) {
                        // Same pattern as for AuthInfoResult, using getTokenInfo, but no ID token
                        // is cached.
                        when {
                            (authResult.tokenInfo?.let { it -> getTokenInfo(it)?.also { callback.onResponse(it) } } != null) -> {
                            }
                            else -> {
                                callback.onFailure(ErrorResponse.Code.NO_TOKEN.errorResponse)
                            }
                        }
                    }
                } else if (callback is ILoginResult) {
                    // Code-only callers get the raw result string, or an empty string when it is
                    // null.
                    callback.onResponse(authResult.result?: "")
                } else if (callback is ResourceResult) {
                    callback.onResponse(authResult.resultMap)
                } else if (callback is WebResult) {
                    // WebResult gets the user info with every value turned into a string. With no
                    // user info nothing is delivered.
                    authResult.tokenInfo?.userInfo?.let {
                        val hashInfo = mutableMapOf<String, String>()
                        it.forEach { (key, value) ->  hashInfo[key] = value.toString() }
                        callback.onResponse(hashInfo, null)
                    }
                } else {
                    // A successful result whose callback fits none of the types above is reported
                    // as a failure, using errorResponse or else internalError.
                    callback.onFailure(authResult.errorResponse?: authResult.internalError)
                }

                Debug.d("sendResult:${authResult}")

            } else {
                // On failure, resource callers get (null, error) through onResponse, and every
                // other callback gets onFailure.
                if (callback is ResourceResult) {
                    callback.onResponse(null, authResult.errorResponse)
                } else {
                    callback.onFailure(authResult.errorResponse?: authResult.internalError)
                }
                Debug.d("sendResult:${authResult}")
            }
        }
    }

    /**
     * Ends the job at once and posts the failure to the main thread, so it can be called from any
     * thread.
     */
    internal fun sendFailResult(errorResponse: ErrorResponse? = null, callback: AuthFailResult) {
        finishJob()
        CoroutineScope(Dispatchers.Main).launch {
            // With no error given, ERROR_NO_RESPONSE_LOGIN is used, with its enum name as the
            // message.
            callback.onFailure(errorResponse?: ErrorResponse.Code.ERROR_NO_RESPONSE_LOGIN.getErrorResponse(ErrorResponse.Code.ERROR_NO_RESPONSE_LOGIN.name))
        }
    }

    /**
     * Builds the same code-grant request as sendAuthCode but runs the exchange inside the caller's
     * coroutine and returns the AuthResult instead of delivering it.
     */
    internal suspend fun migrationAuthCode(context: Context, authCode: String, loginRequestData: LoginRequestData, callback: AuthFailResult) : AuthResult {
        val authorizeRequestBuilder = AuthorizeRequestBuilder(_clientId)
        authorizeRequestBuilder.setRedirectUri(loginRequestData.redirectUri)
        authorizeRequestBuilder.setGrantType(AuthorizeConstants.GRANT.CODE)
        authorizeRequestBuilder.setAuthCode(authCode)
        // Requires a verifier; a null codeVerifier throws NullPointerException here.
        authorizeRequestBuilder.setCodeVerifier(loginRequestData.codeVerifier!!)

        return AuthRepository().processAuthorizeWithCode(context, authorizeRequestBuilder, loginRequestData.codeVerifier, RequestContext(context, callback))
    }

    /**
     * Exchanges an authorization code for tokens in the background, except for code-only callers,
     * who get the redirect URL itself.
     */
    private fun sendAuthCode(context: Context, authCode: String?, result: String, loginRequestData: LoginRequestData, callback: AuthFailResult) {

        // ILoginResult callers come from loginForCode and do the exchange themselves. The job is
        // not finished here.
        if (callback is ILoginResult) {
            callback.onResponse(result)
            _customTabInterfaceResult = null
            return
        }

        val exceptionHandler = RequestContext(context, callback)

        // The code grant carries the redirect URI and PKCE verifier of the original request. Both
        // must match the authorize call, or the server rejects the exchange.
        val authorizeRequestBuilder = AuthorizeRequestBuilder(_clientId)
        authorizeRequestBuilder.setRedirectUri(loginRequestData.redirectUri)
        authorizeRequestBuilder.setGrantType(AuthorizeConstants.GRANT.CODE)
        authorizeRequestBuilder.setAuthCode(authCode)
        // A null codeVerifier throws here, before any coroutine starts.
        authorizeRequestBuilder.setCodeVerifier(loginRequestData.codeVerifier!!)

        // AuthorizeCodeCoroutine performs the exchange and the delivery of the result.
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler.exceptionHandler) {
            AuthorizeCodeCoroutine(context =  context, builder = authorizeRequestBuilder, data = loginRequestData, requestContext = exceptionHandler, lib = this@TidAuthLib, failResult = callback)()
        }

        // The listener is removed once the code has been handed on, so a second page result cannot
        // start a second exchange.
        _customTabInterfaceResult = null
    }

    /**
     * Opens the url in a custom tab, or in the web view when no custom tab can be used.
     *
     * @param url the url to load.
     */
    internal suspend fun loadTidCustomTab(context: Context, url: String) {
        // Opens the custom tab only when a browser package is known, a browser is installed, the
        // warm-up prepared an intent and an error callback. Otherwise the URL opens in the in-app
        // web view.
        try {
            val packageName = mAuthorizationService?.browserPackage

            // Waits for the warm-up started by warmUpBrowser, which gives back the error handler
            // used as the tab's callback. A null task leaves the callback null and leads to the
            // web view.
            var customTabData = warmUpBrowserTask

            var customTabCallBack: TidCustomTabActivity.AuthCallback? = null
            if (customTabData != null) {
                customTabCallBack = customTabData.await()
            }

            if(!packageName.isNullOrEmpty()){
                val customTabLauncher = mAuthorizationService
                val isBrowserInstalled = customTabLauncher?.hasBrowser

                // mAuthIntent is read after the await, because the warm-up coroutine sets it just
                // before it finishes.
                if (customTabLauncher != null && isBrowserInstalled == true && mAuthIntent.get() != null && customTabCallBack != null) {

                    val resultIntent = customTabLauncher.buildAuthIntent(url, mAuthIntent.get(), customTabCallBack)
                    var context = customTabLauncher.context

                    // Unwraps ContextWrapper layers until it finds an Activity or reaches a
                    // context that is not a wrapper.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            break
                        }
                        context = context.getBaseContext()
                    }

                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                    val needsNewTask = (context !is Activity)
                    if (needsNewTask) {
                        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    // Starts the intent from the launcher's own context, the one checked above,
                    // not from the context passed in.
                    customTabLauncher.context.startActivity(resultIntent)

                }else{
                    loadTidWebView(context, url)
                }
            }else{
                loadTidWebView(context, url)
            }
        } catch (e: Exception) {
            // Every failure here, including those from the web view fallback, is wrapped in
            // TidLoadCustomTabException for the request's exception handler.
            throw TidLoadCustomTabException(e)
        }
    }

    /**
     * Creates the launcher that recreateAuthorizationService stores in mAuthorizationService.
     */
    private fun createAuthorizationService(context: Context): CustomTabLauncher {
        return CustomTabLauncher(context)
    }

    /**
     * Load web view
     *
     * @param path the url to load in TidWebView
     */
    internal fun loadTidWebView(context: Context, path: String, token: String? = null) {
        // Without a usable system web view, both the custom-tab and present-web listeners receive
        // WEBVIEW_NOT_AVAILABLE instead of an activity start.
        if (!checkSystemWebViewEnabled(context)) {
            _customTabInterfaceResult?.onResult(WebProcessResult(WebViewBridge.WebResultType.WEBVIEW_NOT_AVAILABLE))
            _presentWebInterfaceResult?.onResult(WebProcessResult(WebViewBridge.WebResultType.WEBVIEW_NOT_AVAILABLE))
            return
        }

        // Passes the URL and the optional token to TidAuthWebViewActivity as intent extras.
        try {
            val intent = Intent(context, TidAuthWebViewActivity::class.java)
            intent.putExtra("INTENT_LOAD_URL", path)
            token?.let {
                intent.putExtra("INTENT_TOKEN", token)
            }
            // NEW_TASK allows starting from an application context. SINGLE_TOP with CLEAR_TOP
            // reuses a web view activity that is already open instead of stacking another one.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            // A failed start frees the job slot before the exception is passed on, because no page
            // will ever report a result.
            mIsCompleted = true
            Debug.exception(e)
            throw TidInvalidUrlException(e)
        }
    }

    // True when the current WebView provider (or, before API 26, the system WebView package) is
    // installed, enabled and a system app.
    private fun checkSystemWebViewEnabled(context: Context): Boolean {
        return try {
            // WebView.getCurrentWebViewPackage exists only from API 26; earlier versions fall back
            // to looking up the fixed package name.
            val currentPackage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage() else null
            // A missing package throws NameNotFoundException, which the catch turns into false.
            val applicationInfo = currentPackage?.applicationInfo ?: context.packageManager.getPackageInfo(SYSTEM_WEBVIEW_PACKAGE_NAME, 0).applicationInfo!!
            applicationInfo.enabled && (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns the device ID from the device info that initSDK generated, or null when none is set.
     */
    internal val deviceId: String?
        get() {

            deviceInfo?.let {
                return it.deviceID
            }

            return null
        }

    /**
     * Error callback handed to the custom-tab activity. It has no state of its own and reaches the
     * library through peekInstance, so a copy rebuilt from a Parcel works the same as the
     * original.
     */
    class CustomTabErrorHandler() : Parcelable, com.skt.tid.view.customtab.TidCustomTabActivity.AuthCallback {
        /**
         * Logs an invalid login URL and reports APPVIEW_INVALID_LOGIN_URL to the current
         * custom-tab listener.
         */
        override fun onError(context: Context, ex: Throwable) {
            peekInstance().insertErrorLog(context, TidInvalidUrlException(ex), null, ErrorResponse.Code.ERROR_INVALID_LOGIN_URL.errorResponse, ex.message ?: "")
            peekInstance().customTabInterfaceResult?.onResult(WebProcessResult(WebViewBridge.WebResultType.APPVIEW_INVALID_LOGIN_URL, null))
        }

        /**
         * Logs the tab failure together with memory information, then opens the page in the web
         * view instead. With no result URL it falls back to the invalid-URL report.
         */
        override fun onError(context: Context, ex: Throwable, resultUrl: String?) {
            AuthorizeRequestBuilder(peekInstance()._clientId).apply {
                addedExceptionParams(Utils.getMemoryInfo(context))
                peekInstance().insertErrorLog(context, ex, this, ErrorResponse.Code.ERROR_LOAD_CUSTOM_TAB.errorResponse, resultUrl ?:"")
            }
            // The fallback sends the URL to loadTidWebView, which may itself report
            // WEBVIEW_NOT_AVAILABLE.
            resultUrl?.let {
                peekInstance().loadTidWebView(context, it)
            } ?: onError(context,ex)
        }

        /**
         * No file descriptors are written, so the contents mask is 0.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes nothing, because the handler has no fields to save.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {

        }

        /**
         * Rebuilds a handler from any parcel without reading from it, which matches the empty
         * writeToParcel.
         */
        class ParcelCreator : Parcelable.Creator<CustomTabErrorHandler> {
            override fun createFromParcel(`in`: Parcel): CustomTabErrorHandler {
                return CustomTabErrorHandler()
            }

            override fun newArray(size: Int): Array<CustomTabErrorHandler?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: ParcelCreator = ParcelCreator()
        }
    }

    /**
     * Returns null when no context has been set. Otherwise it asks Utils for the key hash of this
     * app's package.
     */
    val hashKey: String? get() {
        var keyHash: String? = null
        getContext()?.let {
            val pkg = it.packageName
            val manager = it.packageManager

            keyHash = Utils.getAppHashKey(pkg, manager)
        }

        return keyHash
    }
    /**
     * Throws UninitializedPropertyAccessException when no client id has been set or restored.
     */
    val clientId: String
        get() {
            return _clientId
        }

    /**
     * Read-only views of the listeners. The setter methods and checkPreCondition are the only
     * places that replace them.
     */
    internal val eventLogInterfaceResult: IEventLogResult? get() = _eventLogInterfaceResult
    internal val clickLogInterfaceResult: IEventLogResult?
        get() = _clickLogInterfaceResult

    /**
     * Read by the custom-tab and web view screens to report the login page's outcome.
     */
    internal val customTabInterfaceResult: ITidLoginProcessResult?
        get() = _customTabInterfaceResult

    internal val presentWebInterfaceResult: ITidLoginProcessResult?
        get() = _presentWebInterfaceResult

    internal val webViewInterfaceResult: ITidLoginProcessResult?
        get() = _webViewInterfaceResult

    /**
     * Replaces any earlier web view listener with one that forwards to this callback.
     */
    internal fun setWebViewInterfaceResultCallback(callback: WebResult) {
        _webViewInterfaceResult = LoginProcessCallback(callback)
    }

    /**
     * Turns redirect URLs and final web results into WebResult calls.
     */
    private inner class LoginProcessCallback(private val callback: WebResult) :
        ITidLoginProcessResult {
        /**
         * A redirect URL is delivered as a one-entry map under TAG_REDIRECT_URI, with no error.
         */
        override fun onLoginResult(url: String) {
            callback.onResponse(mapOf(TAG_REDIRECT_URI to url), null)
        }

        override fun onResult(processResult: WebProcessResult) {
            // A null extra result is delivered as an empty map, together with the result's error
            // response.
            callback.onResponse(processResult.getExtraResult() ?: mapOf(), processResult.errorResponse)
        }
    }

    /**
     * Detaches the web view listener so later page events are not delivered.
     */
    internal fun clearWebViewInterfaceResultCallback() {
        _webViewInterfaceResult = null
    }

    /**
     * Backed by deviceInfoValue. reinitializeSDK copies it from the instance that initSDK creates.
     */
    internal var deviceInfo: DeviceInfo?
        get() = deviceInfoValue
        set(value) {
            deviceInfoValue = value
        }

    /**
     * Disconnects any earlier launcher before replacing it, so only one custom-tabs service
     * binding stays open.
     */
    private fun recreateAuthorizationService(context: Context) {
        if (mAuthorizationService != null) {
            Debug.d("Discarding existing AuthService instance")
            mAuthorizationService?.disconnect()
        }
        mAuthorizationService = createAuthorizationService(context)
        // Clears the old prepared intent so it cannot be used before the new warm-up sets one.
        mAuthIntent.set(null)
    }

    /**
     * Each login, join or biz call gets this app's callback URI and a fresh PKCE verifier, which
     * the code exchange later sends back.
     */
    internal fun generateLoginRequestData(context: Context): LoginRequestData {
        val loginRequestData = LoginRequestData(context.buildCallbackUri())
        loginRequestData.codeVerifier = PKCEHelper.codeVerifier
        return loginRequestData
    }

    // ID token of the last auth info result, kept while its callback runs so userInfo() can read it
    private var mCachedIdToken: String? = null

    /**
     * Starts an IO task that waits for the custom-tabs service, opens a session, pre-loads url and
     * stores the resulting intent. The task's value is the error handler that loadTidCustomTab
     * awaits.
     */
    private fun warmUpBrowser(url: String) {
        // The Deferred is kept so loadTidCustomTab can wait for the intent to be ready instead of
        // racing with this task.
        warmUpBrowserTask = CoroutineScope(Dispatchers.IO).async {

                var customTabsIntent: CustomTabsIntent.Builder? = null
                mAuthorizationService?.let { customTabService ->

                    val urlBundles = arrayOf(Uri.parse(url))

                    val manager: CustomTabsServiceBinder = customTabService.manager
                    // Waits at most one second for the service connection. After a timeout it goes
                    // on, and the client may still be null.
                    try {
                        val preWarmResult =
                            manager.connectedLatch.await(1, TimeUnit.SECONDS)
                        Debug.d("waiting result:${preWarmResult}")
                    } catch (ex: InterruptedException) {
                        Debug.d("Interrupted while waiting for browser connection")
                        // On interrupt the latch is released so other waiters on it are not
                        // blocked.
                        manager.connectedLatch.countDown()
                    }


                    // With no client or no session, the builder gets a null session and still
                    // produces an intent, just without pre-loading.
                    val client = manager.clientRef.get()
                    val session = client?.newSession(null)
                    if (session != null) {
                        val extrasBundle = Utils.toCustomTabUriBundle(urlBundles, 1)
                        session.mayLaunchUrl(urlBundles[0], null, extrasBundle)
                    } else if (client != null) {
                        Debug.d("Failed to create custom tabs session through custom tabs client")
                    }
                    // Builds the tab intent on top of the session, which may be null.
                    customTabsIntent = CustomTabsIntent.Builder(session)
                }

                // Stays null when no launcher exists, and loadTidCustomTab then falls back to the
                // web view.
                mAuthIntent.set(customTabsIntent?.build())

            // Becomes the Deferred's value and is passed to the custom tab as its error callback.
            CustomTabErrorHandler()
        }
    }

    /**
     * Default listener used by the deprecated logout(). It only writes the outcome to the debug
     * log.
     */
    private class LogoutResultLogger : AuthLogoutResult {
        override fun onResponse(errorResponse: ErrorResponse?) {
            if (errorResponse==null || errorResponse.isSuccess()) {
                Debug.d("Logout Success")
            } else {
                Debug.d("Logout errorCode:" + errorResponse.errorCode + ", errorMessage:" + errorResponse.errorMessage)
            }
        }
    }

    /**
     * Shorthand for accessTokenInfo(null, callback).
     */
    fun accessTokenInfo(callback: TokenInfoResult) {
        accessTokenInfo(null, callback)
    }

    /**
     * Refreshes or restores the token after the job-slot and client-id checks, with user info
     * requested and the expiry check on.
     */
    fun accessTokenInfo(lastLoginId: String?, callback: TokenInfoResult) {
        val context = getContext(callback) ?: return
        // When this returns false the callback has already received the error.
        if (!checkPreCondition(context, callback)) {
            return
        }
        refreshToken(context, callback, lastLoginId, true)
    }

    /**
     * URL-decodes requestUrl, splits it into path and query map, and sends it as a GET resource
     * request.
     */
    internal fun appToAppLogin(requestUrl: String, callback: ResourceResult) {
        val uri = Uri.parse(requestUrl.urlDecode())
        val path = uri.path ?: ""
        // Each query name maps to its first value, and a missing value becomes "". For
        // "/p?a=1&a=2&b" the map is {a=1, b=""}.
        val queries = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
        requestGet(path, queries, callback)
    }

    /**
     * Validates a non-empty token in the background with TokenCheck. A null or empty token gets
     * (null, NO_TOKEN) at once on the caller's thread.
     */
    internal fun checkTokenValidation(context: Context, accessToken: String?, callback: WebResult) {
        if (!accessToken.isNullOrEmpty()) {
            val exceptionHandler = RequestContext(context, callback)
            CoroutineScope(Dispatchers.IO).launch(exceptionHandler.exceptionHandler) {
                TokenCheck(context, accessToken, callback, this@TidAuthLib)()
            }
            return
        }
        callback.onResponse(null, ErrorResponse.Code.NO_TOKEN.errorResponse)
    }

    /**
     * ServerConnection.timeout is stored in milliseconds and returned here in seconds; 5000 gives
     * 5.0.
     */
    fun getRequestTimeout(): Float {
        return ServerConnection.timeout / 1000.0f
    }

    fun setRequestTimeout(timeoutSeconds: Float) {
        // Converts seconds to milliseconds and clamps the result to the 3000–10000 range. 1.5
        // becomes 3000, 5 stays 5000 and 20 becomes 10000; any fraction of a millisecond is
        // dropped.
        ServerConnection.timeout = (timeoutSeconds * 1000).toInt().coerceIn(MIN_TIMEOUT, MAX_TIMEOUT)
    }

    /**
     * Returns false when no context is set, when no token is stored, when the access token is
     * blank or when the lookup throws.
     */
    fun hasToken(): Boolean {
        val context = _mContext ?: return false
        return try {
            // runBlocking makes this call wait on the calling thread until TokenFetcher returns.
            val tokenInfo: TokenInfo? = runBlocking { TokenFetcher(context)() }
            !tokenInfo?.accessToken.isNullOrBlank()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Opens the join page after the usual checks. The result comes back through LoginCallback like
     * a login.
     */
    fun join(params: Map<String, String>? = null, callback: AuthInfoResult) {
        val context = getContext(callback) ?: return
        if (!checkPreCondition(context, callback)) {
            return
        }
        launchForJoin(context, generateLoginRequestData(context), params, callback, RequestContext(context, callback))
    }

    /**
     * Public login. After the checks, the app-to-app decision from isAppToAppLoginPossible picks
     * the display mode.
     */
    fun login(params: Map<String, String>? = null, callback: AuthInfoResult) {
        val context = getContext(callback) ?: return
        if (!checkPreCondition(context, callback)) {
            return
        }
        // The private overload below does not repeat checkPreCondition, so the fallback in
        // setCustomTabCallback can call it directly.
        login(params, isAppToAppLoginPossible(), callback)
    }

    /**
     * App-to-app requests use the WEBVIEW display and ordinary requests the NATIVEVIEW display,
     * each with a new PKCE request.
     */
    private fun login(params: Map<String, String>? = null, isAppToAppLoginPossible: Boolean, callback: AuthInfoResult) {
        val context = getContext(callback) ?: return
        val requestData = generateLoginRequestData(context)
        val exceptionHandler = RequestContext(context, callback)
        // No scope is sent, so the server's default scope applies.
        launchForLogin(
            context, requestData, params,
            if (isAppToAppLoginPossible) AuthorizeConstants.DISPLAY.WEBVIEW else AuthorizeConstants.DISPLAY.NATIVEVIEW,
            callback, exceptionHandler, null, isAppToAppLoginPossible
        )
    }

    /**
     * Code-only login using the caller's own request data and the APPVIEW display. The callback
     * gets the redirect URL instead of tokens.
     */
    private fun loginForCode(loginRequestData: LoginRequestData?, scope: Set<String>? = null, callback: ILoginResult) {
        val context = getContext(callback) ?: return
        if (!checkPreCondition(context, callback)) {
            return
        }
        // A null request fails after checkPreCondition has already claimed the job slot.
        if (loginRequestData == null) {
            callback.onFailure(ErrorResponse.Code.ERROR_REQUEST_DATA.errorResponse)
            return
        }
        val exceptionHandler = RequestContext(context, callback)
        launchForLogin(
            context, loginRequestData,
            display = AuthorizeConstants.DISPLAY.APPVIEW,
            callback = callback,
            tidExceptionHandler = exceptionHandler,
            scope = scope
        )
    }

    @Deprecated(
        message = "Please use logout(callback: AuthLogoutResult) instead.",
        replaceWith = ReplaceWith("logout(callback)"),
        level = DeprecationLevel.WARNING
    )
    /**
     * Returns false only when no client id is set in memory. Unlike logout(callback) it does not
     * try to restore one from preferences.
     */
    fun logout(): Boolean {
        // Without a client id, nothing is sent.
        if (!::_clientId.isInitialized) {
            return false
        }
        logout(LogoutResultLogger())
        return true
    }

    /**
     * Logs out in the background after making sure a client id is set, restoring it from
     * preferences if needed. It does not use the job slot.
     */
    fun logout(callback: AuthLogoutResult) {
        val context = getContext(callback) ?: return
        // Errors reach this callback through onResponse, because AuthLogoutResult reports both
        // success and failure there.
        if (!::_clientId.isInitialized && !reinitializeSDK(context)) {
            callback.onResponse(ErrorResponse.Code.NO_CLIENT_ID.errorResponse)
            return
        }
        val exceptionHandler = RequestContext(context, callback)
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler.exceptionHandler) {
            requestLogout(context, this@TidAuthLib, callback, exceptionHandler)
        }
    }

    /**
     * Opens TidLoginConfirmActivity with the URL and the optional access token as extras.
     */
    fun processProviderLink(url: String, userAccessToken: String?) {
        val context = getContext() ?: return
        val intent = Intent(context, TidLoginConfirmActivity::class.java)
        intent.putExtra("requestUrl", url)
        intent.putExtra("access_token", userAccessToken)
        // The stored context is the application context, which needs NEW_TASK to start an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * The four request methods differ only in HTTP method and body, and all go through
     * launchForResource.
     */
    fun requestDelete(path: String, queries: Map<String, String>? = null, callback: ResourceResult) {
        val context = getContext(callback) ?: return
        launchForResource(context, callback, appendQueryString(path, queries), "DELETE", null)
    }

    fun requestGet(path: String, queries: Map<String, String>? = null, callback: ResourceResult) {
        val context = getContext(callback) ?: return
        launchForResource(context, callback, appendQueryString(path, queries), "GET", null)
    }

    /**
     * Only POST lets the caller pick another server URL; the others always use
     * AuthRepository.ApiUrl.
     */
    fun requestPost(
        path: String,
        queries: Map<String, String>? = null,
        jsonBody: String?,
        callback: ResourceResult,
        serverUrl: String = AuthRepository.ApiUrl
    ) {
        val context = getContext(callback) ?: return
        launchForResource(context, callback, appendQueryString(path, queries), "POST", jsonBody, serverUrl)
    }

    fun requestPut(path: String, queries: Map<String, String>? = null, jsonBody: String?, callback: ResourceResult) {
        val context = getContext(callback) ?: return
        launchForResource(context, callback, appendQueryString(path, queries), "PUT", jsonBody)
    }

    /**
     * Opens the web service for serviceType after the job-slot check. ResourceLaunchCoroutine
     * decides how the page is shown.
     */
    fun serviceWeb(serviceType: String, queries: Map<String, String>? = null, callback: WebResult) {
        val context = getContext(callback) ?: return
        // Returns at once when a job is running or no client id can be found; the callback has
        // already received the error.
        if (!checkPreCondition(context, callback)) {
            return
        }
        val exceptionHandler = RequestContext(context, callback)
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler.exceptionHandler) {
            ResourceLaunchCoroutine(context, this@TidAuthLib, callback, serviceType, queries)()
        }
    }

    /**
     * Changing the flag also switches Debug logging and CommonUtils.isDebug, so all three stay in
     * step.
     */
    var enableLog: Boolean = false
        set(isDebug) {
        field = isDebug
        Debug.setEnableLog(isDebug)
        CommonUtils.isDebug = isDebug
    }

    /**
     * The host is saved to preferences so reinitializeSDK can restore it in a later process, and
     * then it is applied to the repository and to SsoCommon.
     */
    fun setServer(server: AuthRepository.SERVER) {
        val hostUrl = server.getHostUrl()
        // Both AuthRepository.ApiUrl and SsoCommon must get the same host, or requests from the
        // two would go to different servers.
        PreferenceUtil.getInstance().setHostUrl(hostUrl)
        setHostUrl(hostUrl)
        SsoCommon.serverSetter.applyHost(hostUrl)
    }

    /**
     * Starts the TID_BIZ flow for the given type with a fresh PKCE request, after the usual
     * checks.
     */
    fun tidBiz(type: String, callback: WebResult) {
        val context = getContext(callback) ?: return
        if (!checkPreCondition(context, callback)) {
            return
        }
        launchForTidBiz(context, generateLoginRequestData(context), type, callback, RequestContext(context, callback))
    }

    /**
     * Answers without a network call when sendResult has cached an ID token, that is, when called
     * from inside an AuthInfoResult callback. Otherwise UserInfoCoroutine fetches the user info in
     * the background.
     */
    @Throws(TidInvalidResultException::class)
    fun userInfo(callback: UserInfoResult) {
        // Reads the field once into a local value so the branch uses a single value.
        val cachedIdToken = mCachedIdToken
        if (cachedIdToken != null) {
            val idToken = AuthRepository().getIdToken(cachedIdToken)
            // The token payload is read as UTF-8 bytes, and the repository removes blacklisted
            // keys before the map is built.
            val userInfoMap = AuthRepository().removeBlackListFromUserInfo(String(idToken, Charsets.UTF_8))
            if (userInfoMap.isNotEmpty()) {
                // Null values are dropped because TidUserInfo takes a map of non-null values. An
                // empty map falls through to the network path.
                val nonNullUserInfo = userInfoMap.filterValues { it != null }.mapValues { it.value!! }
                callback.onResponse(TidUserInfo(nonNullUserInfo))
                return
            }
        }
        // The network path needs a context; without one the callback gets ERROR_NOT_INITIALIZED.
        val context = getContext(callback) ?: return
        val exceptionHandler = RequestContext(context, callback)
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler.exceptionHandler) {
            UserInfoCoroutine(context, callback, this@TidAuthLib, exceptionHandler)()
        }
    }

    /**
     * Process-wide state: the current instance, the application context, test overrides for device
     * data, the provider flag and the timeout bounds.
     */
    companion object {
        /**
         * Replaced on every initSDK call. getInstance and peekInstance create an instance only
         * when none exists yet.
         */
        @SuppressLint("StaticFieldLeak")
        private var _tidAuthLib: TidAuthLib? = null
        private const val TEST_OS_VERSION = "test_os_version"
        private const val TEST_MODEL_NAME = "test_model_name"
        private const val IS_PROVIDER = "is_provider"
        private const val APP_TO_APP_LOGIN_SCHEME      = "tid.provider://tidauth.aos/app2app?url="
        private const val SCHEME_URI_PATH = "provider?"
        private const val LOGIN_URL_PATH = "authorize?"
        /**
         * Set to true by initSDK when the IS_PROVIDER option is present. A provider app never
         * takes the app-to-app login path.
         */
        @JvmField
        var isProvider = false
        private const val IS_INVALID_ACCESS_TOKEN = "error=4014"

        @SuppressLint("StaticFieldLeak")
        private var _mContext: Context? = null
        /**
         * Start with the real device values. The test options passed to initSDK can replace them.
         */
        private var osVersion = Build.VERSION.RELEASE
        private var modelName = Build.MODEL
        /**
         * Bounds in milliseconds for setRequestTimeout.
         */
        private const val MAX_TIMEOUT = 10 * 1000
        private const val MIN_TIMEOUT = 3 * 1000
        private const val RESTORE_TYPE = "RESTORE_TYPE"
        private const val RESTORE_TYPE_BLOCKSTORE = "Blockstore"
        private const val SYSTEM_WEBVIEW_PACKAGE_NAME =  "com.google.android.webview"
        const val TAG_REDIRECT_URI = "redirect_uri"

        /**
         * Returns the current instance without touching the stored context. Used by
         * CustomTabErrorHandler, which has no context of its own to pass.
         */
        private fun peekInstance(): TidAuthLib {
            return _tidAuthLib ?: TidAuthLib().also { _tidAuthLib = it }
        }

        internal fun getModelName() = modelName

        internal fun getOsVersion() = osVersion

        /**
         * Stores the application context on every call and returns the current instance, creating
         * one only if none exists. Unlike initSDK it sets no client id.
         */
        @JvmStatic
        @Keep
        fun getInstance(context: Context): TidAuthLib {
            _mContext = context.applicationContext
            return _tidAuthLib ?: TidAuthLib().also { _tidAuthLib = it }
        }

        @JvmStatic
        @Keep
        fun getVersion(): String {
            return "2.7.3"
        }

        @JvmStatic
        @Keep
        fun getVersionCode(): String {
            return "41"
        }

        @JvmStatic
        @Keep
        fun initSDK(context: Context, clientId: String?) {
            initSDK(context, clientId, null, null)
        }

        @JvmStatic
        @Keep
        fun initSDK(context: Context, clientId: String?, eventLogResult: IEventLogResult?) {
            initSDK(context, clientId, eventLogResult, null)
        }

        /**
         * Builds a fresh instance and makes it the singleton, replacing any earlier one together
         * with its listeners and job state.
         */
        @JvmStatic
        @Keep
        fun initSDK(context: Context, clientId: String?, eventLogResult: IEventLogResult?, options: Map<String, Any>?) {
            // The new instance is filled in completely before it is published as the singleton.
            val tidAuthLib = TidAuthLib()
            _mContext = context.applicationContext
            options?.get(TEST_OS_VERSION)?.let {
                osVersion = it.toString()
            }
            options?.get(TEST_MODEL_NAME)?.let {
                modelName = it.toString()
            }
            // Only the presence of the key matters; any value, even false, turns on provider mode.
            if (options?.get(IS_PROVIDER) != null) {
                isProvider = true
            }
            // The client id is saved even when null, and reinitializeSDK later reads it from
            // there.
            PreferenceUtil.newInstance(context).setClientId(clientId)
            val deviceInfoGenerator = DeviceInfoGenerator
            deviceInfoGenerator.generate(context)
            tidAuthLib.deviceInfo = deviceInfoGenerator.deviceInfo
            // A null client id leaves _clientId uninitialized, so later calls try to restore it
            // from preferences.
            if (clientId != null) {
                tidAuthLib._clientId = clientId
            }
            tidAuthLib._eventLogInterfaceResult = eventLogResult
            SsoCommon(context, null).initialize()
            // Published last, so getInstance sees either the old instance or a fully set up new
            // one.
            _tidAuthLib = tidAuthLib
            Debug.d("TID_AUTH_VERSION_CODE:41, TID_AUTH_VERSION_NAME:2.7.3")
        }
    }

    /**
     * Set by the warm-up coroutine on an IO thread and read in loadTidCustomTab. The
     * AtomicReference lets both threads see the latest intent.
     */
    private val mAuthIntent: AtomicReference<CustomTabsIntent> = AtomicReference<CustomTabsIntent>()
    /**
     * Holds the latest warm-up. It is replaced only when a warm-up starts, so it may still come
     * from an earlier flow.
     */
    private var warmUpBrowserTask: Deferred<TidCustomTabActivity.AuthCallback>? = null
    /**
     * Current custom-tab launcher. Recreated at the start of each interactive flow and released by
     * finishJob.
     */
    private var mAuthorizationService: CustomTabLauncher?= null
    /**
     * Set by initSDK or reinitializeSDK. Check it with isInitialized before reading.
     */
    internal lateinit var _clientId: String
    private var _eventLogInterfaceResult: IEventLogResult? = null
    private var _clickLogInterfaceResult: IEventLogResult? = null
    /**
     * One listener for each kind of web result. checkPreCondition clears all three when a new
     * interactive job starts.
     */
    private var _customTabInterfaceResult: ITidLoginProcessResult? = null
    private var _presentWebInterfaceResult: ITidLoginProcessResult? = null
    private var _webViewInterfaceResult: ITidLoginProcessResult? = null
    /**
     * True while idle. checkPreCondition sets it to false when a job starts; finishJob and the
     * result listeners set it back to true.
     */
    private var mIsCompleted = true
    private var deviceInfoValue: DeviceInfo? = null

}
