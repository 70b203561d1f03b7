/*
 * Signs users in with the TidAuthLib SDK for the app and its widgets. ID login, join and
 * stored-token auto login each obtain tokens, and each success runs through saveLoginInfo and
 * startWebLogin, which trades the tokens for a server session before the caller's block is
 * invoked. SDK failures on the login paths go through handleLoginError, which wipes local state
 * with clearSession before reporting. State is shared between the singleton fields (subsId, sub,
 * loginType, cachedUserId) and PreferenceHelper, which holds the auto-login flag and the stored
 * login id. initSdk sets up the SDK client that every later TidAuthLib.getInstance call here
 * relies on.
 */
package com.weldano.minit.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.skt.tid.TidAuthLib
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.TidAuthInfo
import com.skt.tid.network.response.TidTokenInfo
import com.skt.tid.view.AuthInfoResult
import com.skt.tid.view.AuthLogoutResult
import com.skt.tid.view.TokenInfoResult
import com.skt.tid.view.WebResult
import com.weldano.minit.model.dto.BaseDto
import com.weldano.minit.model.dto.SessionDto
import com.weldano.minit.model.dto.WebLoginParams
import com.weldano.minit.model.network.Xtractor
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.TWorldAPI
import com.weldano.minit.model.remote.WidgetAPI
import com.weldano.minit.scene.vo.LoginResultVo
import com.weldano.minit.scene.vo.TidLoginInfo
import com.weldano.minit.scene.widget.WidgetUpdater
import com.weldano.minit.scene.widget.AllWidgetsUpdater

/**
 * Single shared instance, so the login state below is global to the process.
 */
object TidLoginManager {
    /** The object itself, for callers that reach it as `TidLoginManager.instance`. */
    val instance: TidLoginManager get() = this

    /**
     * Subscriber values come from the last non-widget login, or from a join. clearSession resets
     * them to empty.
     */
    var subsId = ""
        private set
    var sub = ""
        private set
    /**
     * Written from the session response in startWebLogin and cleared by clearLoginType. Callers
     * may also assign it, since the setter is public.
     */
    var loginType: String = ""

    // 유저명
    private var cachedUserId: String = ""

    /**
     * TextUtils.isEmpty treats null as empty, so a null or "" stored id yields cachedUserId. An id
     * such as "abc" is returned as is.
     */
    val userId: String
        get() = if (TextUtils.isEmpty(PreferenceHelper.tidSsoLoginId)) {
            cachedUserId
        } else {
            PreferenceHelper.tidSsoLoginId ?: cachedUserId
        }

    /**
     * isExpired is only logged. Whether auto login runs depends solely on the stored auto-login
     * flag.
     */
    fun requestAutoLogin(activity: Activity, isExpired: Boolean, block: (LoginResultVo) -> Unit) {
        DebugLog.instance.logDebug("requestAutoLogin >>> isExpired = $isExpired")
        if (!PreferenceHelper.isTidSsoAutoLogin) {
            // With auto login off, the block gets a fixed 400 failure right away, on the caller's
            // thread, and no SDK call is made.
            block.invoke(LoginResultVo("RESULT_AUTO_LOGIN", "400", "사용자 정보를 확인할 수 없습니다.", false))
            return
        }
        autoLogin(activity, userId, false, block)
    }

    /**
     * Unlike requestAutoLogin, this skips the auto-login flag check and passes isWidget = true, so
     * subscriber fields stay unchanged and the widget server API is used.
     */
    fun requestWidgetAutoLogin(context: Context, block: (LoginResultVo) -> Unit) {
        DebugLog.instance.logDebug("requestWidgetAutoLogin >>> ")
        autoLogin(context, userId, true, block)
    }

    fun requestIdLogin(
        activity: Activity,
        isForeigner: Boolean,
        block: (LoginResultVo) -> Unit
    ) {
        DebugLog.instance.logDebug("requestIdLogin >>>>>>>>>>>>>>>")
        // Only "lang" is sent: "en" for foreigners, otherwise "ko". showAccountInfo and joinMember
        // build the same map.
        val kpParams = mutableMapOf<String, String>()
        if (isForeigner) {
            kpParams["lang"] = "en"
        } else {
            kpParams["lang"] = "ko"
        }

        DebugLog.instance.logDebug("requestIdLogin param = [$kpParams]")
        TidAuthLib.getInstance(activity).login(kpParams,
            object : AuthInfoResult {
                override fun onFailure(error: ErrorResponse) {
                    DebugLog.instance.logError("Error Code:" + error.errorCode + " | Error Message:" + error.errorMessage)
                    // A failed interactive login is also reported through handleLoginError, so it
                    // clears the whole local session as well.
                    handleLoginError(activity, error, false, block)
                }

                override fun onResponse(authInfo: TidAuthInfo) {
                    DebugLog.instance.logDebug("ID Login : $authInfo")
                    DebugLog.instance.logElapsed("Login :: Success get TID SDK / start Web Login")
                    // An ID login is never a widget login and is tagged RESULT_ID_LOGIN, because
                    // isAutoLogin is false.
                    handleTidLogin(
                        activity,
                        false,
                        TidLoginInfo(authInfo),
                        false,
                        block
                    )
                }
            })
    }

    // 저장된 아이디가 있으면 해당 아이디로, 없으면 기본 토큰으로 자동 로그인
    private fun autoLogin(
        context: Context,
        userId: String,
        isWidget: Boolean,
        block: (LoginResultVo) -> Unit
    ) {
        DebugLog.instance.logDebug("actionAutoLogin userId = $userId")
        // With a known id, the SDK is asked for that account's token. Otherwise the no-argument
        // accessTokenInfo picks its default token.
        if (userId.isNotEmpty()) {
            TidAuthLib.getInstance(context)
                .accessTokenInfo(userId, object : TokenInfoResult {
                    override fun onFailure(error: ErrorResponse) {
                        DebugLog.instance.logError("Error Code:" + error.errorCode + " | Error Message:" + error.errorMessage)
                        handleLoginError(context, error, true, block)
                    }

                    override fun onResponse(tokenInfo: TidTokenInfo) {
                        DebugLog.instance.logDebug("Auto Login : $tokenInfo")
                        handleTidLogin(
                            context,
                            isWidget,
                            TidLoginInfo(tokenInfo),
                            true,
                            block
                        )
                    }
                })
        } else {
            TidAuthLib.getInstance(context)
                .accessTokenInfo(object : TokenInfoResult {
                    override fun onFailure(error: ErrorResponse) {
                        DebugLog.instance.logDebug("Auto Login error : $error")
                        handleLoginError(context, error, true, block)
                    }

                    override fun onResponse(tokenInfo: TidTokenInfo) {
                        DebugLog.instance.logDebug("Auto Login : $tokenInfo")
                        handleTidLogin(
                            context,
                            isWidget,
                            TidLoginInfo(tokenInfo),
                            true,
                            block
                        )
                    }
                })
        }
        // This runs as soon as the request is issued, before any callback. The id has already been
        // captured in the userId parameter, so later reads of userId fall back to cachedUserId.
        PreferenceHelper.setTidSsoLoginId(null)
    }

    internal fun saveLoginInfo(loginInfo: TidLoginInfo, isWidget: Boolean = false) {
        // Every successful token fetch turns auto login on, so the next requestAutoLogin passes
        // its flag check.
        PreferenceHelper.setTidSsoAutoLoginYn(true)
        // 위젯 로그인일 때는 가입자 정보를 저장하지 않음
        if (!isWidget) {
            // The fields are set only for app logins. A widget login therefore keeps whatever
            // subscriber values an earlier app login left.
            subsId = ""
            sub = ""
            subsId = loginInfo.subsId
            sub = loginInfo.sub
        }
    }

    private fun handleLoginError(
        context: Context,
        error: ErrorResponse,
        isAutoLogin: Boolean,
        block: (LoginResultVo) -> Unit
    ) {
        // An invalid token gets only an extra log line. Every error, of any kind, clears the
        // session below.
        if (error.isInvalidToken) {
            DebugLog.instance.logDebug("invalid token! 로그인 필요")
        }
        // Clearing happens before the block runs, so the callback already sees an empty session,
        // auto login off and widgets refreshed.
        clearSession(context)
        DebugLog.instance.logError("Error Code:" + error.errorCode + " | Error Message:" + error.errorMessage)
        // Null code or message become "". The result type follows isAutoLogin, e.g.
        // RESULT_AUTO_LOGIN for a failed token refresh.
        val loginResult = LoginResultVo(
            if (isAutoLogin) "RESULT_AUTO_LOGIN" else "RESULT_ID_LOGIN",
            error.errorCode ?: "",
            error.errorMessage ?: ""
        )
        ToastHelper.instance.showDebugToast(loginResult.errorDescription)
        block.invoke(loginResult)
    }

    private fun handleTidLogin(
        context: Context,
        isWidget: Boolean,
        loginInfo: TidLoginInfo,
        isAutoLogin: Boolean,
        block: (LoginResultVo) -> Unit
    ) {
        // saveLoginInfo runs first. It sets the auto-login flag to true, so startWebLogin always
        // sends "Y" on this path.
        saveLoginInfo(loginInfo, isWidget)
        val loginResult =
            LoginResultVo(if (isAutoLogin) "RESULT_AUTO_LOGIN" else "RESULT_ID_LOGIN", loginInfo)
        DebugLog.instance.logDebug("ID Login : $loginInfo")
        DebugLog.instance.logElapsed("Login :: Success get TID SDK / start Web Login")
        // The caller's block is not invoked here. It fires only once the server session call
        // succeeds or fails.
        startWebLogin(context, loginResult, isWidget, block)
    }

    fun initSdk(context: Context) {
        // The staging branch also points the SDK at AuthRepository.SERVER.STG and enables its
        // logging. The other branch keeps the SDK's default server.
        if (TextUtils.equals("prod", "adStg") || TextUtils.equals("prod", "adDev")) {
            TidAuthLib.initSDK(
                context,
                "YOUR_TID_STG_CLIENT_ID",
                null, mapOf("is_provider" to true)
            )
            TidAuthLib.getInstance(context).setServer(AuthRepository.SERVER.STG)
            TidAuthLib.getInstance(context).enableLog = true
        } else {
            TidAuthLib.initSDK(
                context, "YOUR_TID_CLIENT_ID",
                null,
                mapOf("is_provider" to true)
            )
        }
        // The SDK hash key is written at warn level so it stands out in the log.
        DebugLog.instance.logWarn("TidAuthLib getHashKey =[" + TidAuthLib.getInstance(context).hashKey + "] ")
    }

    fun showAccountInfo(
        activity: Activity,
        isForeigner: Boolean,
        block: (LoginResultVo) -> Unit
    ) {
        DebugLog.instance.logWarn("showAccountInfo ")

        val kpParams = mutableMapOf<String, String>()
        if (isForeigner) {
            kpParams["lang"] = "en"
        } else {
            kpParams["lang"] = "ko"
        }
        DebugLog.instance.logDebug("showAccountInfo param = [" + kpParams + "]")
        TidAuthLib.getInstance(activity).serviceWeb("account", kpParams,
            object : WebResult {
                override fun onResponse(extraResult: Map<String, String>?, error: ErrorResponse?) {
                    // The "updated" extra is only logged. Success or failure depends solely on
                    // whether error is null.
                    val updated = extraResult?.get("updated")
                    updated?.let { DebugLog.instance.logDebugWithPrefix("TidAuth", "Updated : $it") }
                    DebugLog.instance.logDebug("error = $error")
                    if (error == null) {
                        // A null error gives a bare success result with no tokens or session.
                        block.invoke(LoginResultVo(isSuccess = true))
                    } else {
                        block.invoke(
                            LoginResultVo(
                                "RESULT_EMPTY",
                                error.errorCode ?: "",
                                error.errorMessage ?: "",
                                true
                            )
                        )
                    }
                }

                override fun onFailure(response: ErrorResponse) {
                    super.onFailure(response)
                }
            })
    }

    /**
     * A failed join only reports the SDK error and does not call clearSession, unlike the login
     * paths.
     */
    fun joinMember(activity: Activity, isForeigner: Boolean, block: (LoginResultVo) -> Unit) {
        val kpParams = mutableMapOf<String, String>()
        if (isForeigner) {
            kpParams["lang"] = "en"
        } else {
            kpParams["lang"] = "ko"
        }

        DebugLog.instance.logDebug("joinMember param = [$kpParams]")
        TidAuthLib.getInstance(activity).join(kpParams,
            object : AuthInfoResult {
                override fun onFailure(error: ErrorResponse) {
                    DebugLog.instance.logError("join Error Code:" + error.errorCode + " | Error Message:" + error.errorMessage)
                    block.invoke(
                        LoginResultVo(
                            "", error.errorCode ?: "",
                            error.errorMessage ?: "", true
                        )
                    )
                }

                override fun onResponse(authInfo: TidAuthInfo) {
                    DebugLog.instance.logDebug("join : $authInfo")
                    val loginInfo = TidLoginInfo(authInfo)
                    // Saved as a non-widget login, so subsId and sub take the new member's values
                    // before the web login.
                    saveLoginInfo(loginInfo)
                    // The result type is "", not one of the RESULT_ constants, so callers cannot
                    // tell a join from a login by type.
                    startWebLogin(activity, LoginResultVo("", loginInfo), false, block)
                }
            })
    }

    fun logout(context: Context, block: (LoginResultVo) -> Unit) {
        DebugLog.instance.logWarn("Logout --> ")
        // The same successful RESULT_LOGOUT result is delivered on every path, even when the SDK
        // reports an error. Local session state is untouched here; that is clearSession's job.
        val loginResult = LoginResultVo("RESULT_LOGOUT", true)
        // 로그아웃만 수행합니다.
        TidAuthLib.getInstance(context).logout(object : AuthLogoutResult {
            override fun onResponse(error: ErrorResponse?) {
                if (error != null) {
                    DebugLog.instance.logDebug("onResponse Error Code:" + error.errorCode + " | Error Message:" + error.errorMessage)
                }
                block.invoke(loginResult)
            }

            override fun onFailure(error: ErrorResponse) {
                // The callback interface's default onFailure runs first, then the block is invoked
                // like in onResponse.
                super.onFailure(error)
                DebugLog.instance.logError("onFailure Error Code:" + error.errorCode + " | Error Message:" + error.errorMessage)
                block.invoke(loginResult)
            }
        })
    }


    // Web 로그인
    private fun startWebLogin(
        context: Context,
        loginResult: LoginResultVo,
        isWidget: Boolean,
        block: (LoginResultVo) -> Unit
    ) {
        // The widget and app branches differ in the "1"/"0" field. Only the app branch also
        // refreshes AllWidgetsUpdater and sets the BoolStateHolder state.
        if (isWidget) {
            // The widget branch posts to WidgetAPI with "1" in the field after the device model.
            // Its success path mirrors the app branch apart from the widget-only flag on the login
            // log.
            DebugLog.instance.logElapsed("Widget Login :: Success get TID SDK / start Web Login")
            WidgetAPI.WidgetLoginNewApi(
                WebLoginParams(
                    System.currentTimeMillis().toString(),
                    PreferenceHelper.xtvid,
                    "Android",
                    Build.VERSION.RELEASE,
                    Build.MODEL,
                    "1",
                    if (PreferenceHelper.isTidSsoAutoLogin) "Y" else "N",
                    "6.1.1",
                    loginResult.idToken,
                    loginResult.accessToken,
                    loginResult.refreshToken,
                )
            ) {
                // The session DTO is kept on the result both as an object and as a JSON string, so
                // callers can use either form.
                onDataReceived { sessionData ->
                    DebugLog.instance.logElapsed("Widget  Login :: Success Web Login")
                    loginResult.sessionData = sessionData
                    loginResult.apiResult = Gson().toJson(
                        sessionData, object : TypeToken<SessionDto>() {}.type
                    )

                    // loginType은 전역 멤버에 바로 저장
                    loginType = sessionData.result?.loginType ?: ""

                    // The XT ids are stored, and the login log is sent, only when the response
                    // carries both result and xtInfo.
                    sessionData.result?.let { data ->
                        data.xtInfo?.let {
                            PreferenceHelper.setXtLid(it.XTLID)
                            PreferenceHelper.setXtLoginId(it.XTLOGINID)
                            PreferenceHelper.setXtSvgr(it.XTSVCGR)
                            // 위젯 로그인 로그전송
                            Xtractor.SendLoginLog(data.eqpMdlCd, true)
                        }
                    }
                    // 로그인 위젯 업데이트
                    WidgetUpdater.update(context, false)

                    // A missing mbrChlId sets an empty AppsFlyer customer id, the same value
                    // clearSession uses to reset it.
                    val customerUserId = sessionData.result?.mbrChlId ?: ""
                    DebugLog.instance.logDebugWithPrefix(
                        "AppsFlyer",
                        "setCustomerUserId = $customerUserId"
                    )
                    PreferenceHelper.setCustomUserId(customerUserId)
                    AppsFlyerLib.getInstance().setCustomerUserId(customerUserId)

                    // 로그인 완료 후 af_login 이벤트 전송 (파라미터 없음)
                    DebugLog.instance.logDebugWithPrefix("AppsFlyer", "sendAppsFlyerEvent eventType = af_login")
                    AppsFlyerLib.getInstance().logEvent(context, "af_login", null)
                    // The block runs last, after preferences, widgets and analytics are updated,
                    // so callers see the finished state.
                    block.invoke(loginResult)
                }
                // The failure result keeps the original result type but carries no login info. Its
                // apiResult is the error body as JSON, or "" when there is no body.
                onError { error ->
                    val failResult = LoginResultVo(loginResult.resultType, null)
                    failResult.error = error
                    failResult.apiResult = error.body?.let {
                        Gson().toJson(it, object : TypeToken<BaseDto>() {}.type)
                    } ?: ""
                    block.invoke(failResult)
                }
                // call() sends the request only after both handlers are registered.
                call()
            }
        } else {
            // The app branch posts to TWorldAPI with "0" in that field.
            TWorldAPI.WebTIDLoginApi(
                WebLoginParams(
                    System.currentTimeMillis().toString(),
                    PreferenceHelper.xtvid,
                    "Android",
                    Build.VERSION.RELEASE,
                    Build.MODEL,
                    "0",
                    if (PreferenceHelper.isTidSsoAutoLogin) "Y" else "N",
                    "6.1.1",
                    loginResult.idToken,
                    loginResult.accessToken,
                    loginResult.refreshToken,
                )
            ) {
                onDataReceived { sessionData ->
                    DebugLog.instance.logElapsed("Login :: Success Web Login")
                    loginResult.sessionData = sessionData
                    loginResult.apiResult = Gson().toJson(
                        sessionData, object : TypeToken<SessionDto>() {}.type
                    )

                    // loginType은 전역 멤버에 바로 저장
                    loginType = sessionData.result?.loginType ?: ""

                    sessionData.result?.let { data ->
                        data.xtInfo?.let {
                            PreferenceHelper.setXtLid(it.XTLID)
                            PreferenceHelper.setXtLoginId(it.XTLOGINID)
                            PreferenceHelper.setXtSvgr(it.XTSVCGR)
                            // 로그인 로그전송
                            Xtractor.SendLoginLog(data.eqpMdlCd, false)
                        }
                    }
                    // 로그인 위젯 업데이트
                    WidgetUpdater.update(context, false)

                    // 회원의 로그인 채널 아이디(서비스id)를 고객 ID로 설정
                    val customerUserId = sessionData.result?.mbrChlId ?: ""
                    DebugLog.instance.logDebugWithPrefix(
                        "AppsFlyer",
                        "setCustomerUserId = $customerUserId"
                    )
                    PreferenceHelper.setCustomUserId(customerUserId)
                    AppsFlyerLib.getInstance().setCustomerUserId(customerUserId)
                    // Unlike the widget branch, the app branch refreshes every widget through
                    // AllWidgetsUpdater in addition to WidgetUpdater.
                    AllWidgetsUpdater.instance.refreshWidgets(context)

                    // 로그인 완료 후 af_login 이벤트 전송 (파라미터 없음)
                    DebugLog.instance.logDebugWithPrefix("AppsFlyer", "sendAppsFlyerEvent eventType = af_login")
                    AppsFlyerLib.getInstance().logEvent(context, "af_login", null)

                    // The shared BoolStateHolder flag is set only after a successful app session,
                    // never for widget logins.
                    BoolStateHolder.instance.state.value = true

                    block.invoke(loginResult)
                }
                // Same failure handling as the widget branch: the type is kept, login info is
                // dropped and the error body is sent back as JSON.
                onError { error ->
                    val failResult = LoginResultVo(loginResult.resultType, null)
                    failResult.error = error
                    failResult.apiResult = error.body?.let {
                        Gson().toJson(it, object : TypeToken<BaseDto>() {}.type)
                    } ?: ""
                    block.invoke(failResult)
                }
                call()
            }
        }
    }


    /**
     * Resets only loginType; clearSession calls this as its first step.
     */
    fun clearLoginType() {
        loginType = ""
    }

    /**
     * 세션 정보 삭제
     */
    fun clearSession(context: Context?) {
        // Resets everything a login sets: in-memory fields, the auto-login flag and stored id,
        // cached widget data, and the AppsFlyer customer id.
        clearLoginType()
        cachedUserId = ""
        PreferenceHelper.setTidSsoAutoLoginYn(false)
        PreferenceHelper.setTidSsoLoginId(null)
        PreferenceHelper.setWidgetData(null)
        PreferenceHelper.setWidget5gData(null)
        subsId = ""
        sub = ""

        // 앱스 플라이어 고객 ID 초기화
        DebugLog.instance.logDebugWithPrefix("AppsFlyer", "setCustomerUserId is clear")
        PreferenceHelper.setCustomUserId("")
        AppsFlyerLib.getInstance().setCustomerUserId("")
        // A null context still clears all stored state but skips the widget refresh.
        if (context != null) {
            WidgetUpdater.prepare(context)
            // Widgets are first prepared, then refreshed with the extra true argument.
            AllWidgetsUpdater.instance.refreshWidgets(context,true)
        }
    }

}
