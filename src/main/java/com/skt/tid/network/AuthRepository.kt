/*
 * Runs the client side of an OpenID Connect style login against a remote auth server. It builds
 * authorize, join and QR URLs for browser flows, exchanges authorization codes and refresh tokens
 * at /oidc/v20/token, validates tokens, loads user info and resources, revokes tokens on logout,
 * and migrates legacy tokens. Most token paths pass through checkValidRefreshToken, which
 * refreshes an expired token, and then processAuthorizeWithToken, which saves new tokens to
 * TokenStore and Blockstore. Each suspend HTTP call is first registered with
 * RequestContext.setRequest, then goes through executeRequest or executeRequestForJson into
 * request, which turns the callback-based ServerConnection.RequestBuilder into a suspend call on
 * Dispatchers.IO. The companion's mutable ApiUrl selects the server for every request and URL
 * built here.
 */
package com.skt.tid.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.skt.tid.TidAuthLib
import com.skt.tid.TidAuthLib.RequestContext
import com.skt.tid.constants.AuthorizeConstants
import com.skt.tid.constants.LoginType
import com.skt.tid.exception.TidDecryptException
import com.skt.tid.exception.TidEmptyResultException
import com.skt.tid.exception.TidInvalidResultException
import com.skt.tid.model.TokenStore
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.remote.PrepareResultCallBack
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.Authenticators
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.NetworkResponse
import com.skt.tid.network.response.PrepareResponse
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.network.response.convertToErrorResponse
import com.skt.tid.network.response.isInvalidAccessToken
import com.skt.tid.oidc1.common.Aes256Cipher
import com.skt.tid.oidc1.common.SsoTokenInfo
import com.skt.tid.oidc1.repository.DatabaseHandler
import com.skt.tid.utils.Debug
import com.skt.tid.utils.DeviceInfo
import com.skt.tid.utils.PKCEHelper
import com.skt.tid.utils.PreferenceUtil
import com.skt.tid.utils.Utils
import com.skt.tid.utils.addBlockstore
import com.skt.tid.utils.clearBlockstore
import com.skt.tid.utils.extension.isNotNullOrEmpty
import com.skt.tid.utils.extension.urlEncode
import com.skt.tid.view.AuthLogoutResult
import com.skt.tid.view.TokenInfoResult
import com.skt.tid.view.logout
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Declares no fields of its own; each method creates its own TokenStore, DatabaseHandler or Gson
 * when it needs one, and the nullable gson used in getPrepareList comes from BaseRepository.
 */
@Suppress("unused")
class AuthRepository : BaseRepository() {

    /**
     * Logs out locally first and then revokes the access token on the server, so the device ends
     * up logged out even when the server call fails. An invalid-access-token reply leads to one
     * refresh-and-retry through retryRequestLogout; every other path reports to the callback
     * directly.
     */
    suspend fun requestLogout(
        context: Context,
        clientId: String,
        callback: AuthLogoutResult,
        tidExceptionHandler: RequestContext
    ) {
        val tokenStore = TokenStore(context)
        var loginToken: TokenInfo? = null
        var isDecryptError = false
        // The token has to be read before deleteToken runs, or there would be nothing to revoke. A
        // decrypt failure is recorded so the callback can tell an unreadable token apart from an
        // absent one.
        try {
            loginToken = tokenStore.loadToken()
        } catch (decrypt: TidDecryptException) {
            isDecryptError = true
        }

        // Local cleanup runs whether or not a token could be read: the token store, legacy
        // database tokens, login state and Blockstore backup are all cleared.
        tokenStore.deleteToken()
        DatabaseHandler(context).deleteAllTokens()
        PreferenceUtil.getInstance().setLoginState(LoginType.LOGOUT)
        clearBlockstore(context)

        // With no readable token there is nothing to revoke remotely. The callback gets
        // ERROR_DECRYPT when decryption failed and NO_TOKEN otherwise.
        if (loginToken == null) {
            val errorResponse =
                ErrorResponse(if (isDecryptError) ErrorResponse.Code.ERROR_DECRYPT else ErrorResponse.Code.NO_TOKEN)
            callback.logout(errorResponse)
            return
        }

        val result =
            requestExpiredAccessToken(context, clientId, loginToken.accessToken, tidExceptionHandler)
        Debug.d("logout result:$result")

        if (result.HTTP_SUCCESS) {
            callback.logout()
        } else {
            // Only an invalid-access-token error is worth a retry, because a refreshed token may
            // still be accepted. Any other error is passed to the caller unchanged.
            if (result.convertToErrorResponse().isInvalidAccessToken()) {
                retryRequestLogout(
                    context,
                    clientId,
                    loginToken,
                    callback,
                    tidExceptionHandler
                )
            } else {
                callback.logout(result.convertToErrorResponse())
            }
        }
    }


    /**
     * Exchanges an authorization code. The builder must already carry the code-grant parameters.
     * Passing the CODE grant makes processAuthorizeWithToken require an id_token and build
     * userInfo from it.
     */
    internal suspend fun processAuthorizeWithCode(
        context: Context,
        authorizeRequestBuilder: AuthorizeRequestBuilder,
        codeVerifier: String?,
        tidExceptionHandler: RequestContext
    ): AuthResult {
        return processAuthorizeWithToken(
            context,
            authorizeRequestBuilder,
            codeVerifier,
            AuthorizeConstants.GRANT.CODE,
            tidExceptionHandler
        )
    }

    /**
     * Calls any API path, with an access token when one is available, and parses a JSON object
     * body into a map. When the server rejects the token as invalid, it calls itself once more
     * with isTokenExpiryCheckUnnecessary and isTokenRequired both true. That second call forces a
     * refresh, and a failed refresh ends it. If that call fails again, it stops at the early
     * return because the forced flag is set. Example: a token that is not yet expired but is
     * rejected leads to one forced refresh and one repeat of the request.
     */
    suspend fun requestResource(
        context: Context,
        clientId: String,
        path: String,
        tokenInfo: TokenInfo?,
        method: String,
        body: String? = null,
        tidExceptionHandler: RequestContext,
        isTokenExpiryCheckUnnecessary: Boolean = false,
        isTokenRequired: Boolean = false,
        serverUrl: String = ApiUrl
    ): AuthResult {
        val authorizeRequestBuilder: AuthorizeRequestBuilder

        // With no token the request goes out without credentials, unless the caller requires a
        // token, in which case NO_TOKEN is returned.
        if (tokenInfo == null) {
            if (isTokenRequired) {
                return AuthResult(
                    ErrorResponse.Code.NO_TOKEN.errorResponse
                )
            }
            authorizeRequestBuilder = AuthorizeRequestBuilder(clientId)
        } else {
            // Reuses the token if it has not expired; otherwise it refreshes and saves the result,
            // without a token/valid check.
            val tokenResult = checkValidRefreshToken(
                context,
                clientId,
                tokenInfo,
                tidExceptionHandler,
                isTokenExpiryCheckUnnecessary
            )
            // A failed refresh falls back to a request without credentials only when a token is
            // optional. When a token is required, the refresh error is returned.
            if (ErrorResponse.OK(tokenResult) && existToken(tokenResult)) {
                authorizeRequestBuilder = AuthorizeRequestBuilder(clientId)
                authorizeRequestBuilder.setAccessToken(tokenResult.tokenInfo?.accessToken)
            } else {
                if (isTokenRequired) {
                    return tokenResult
                }
                authorizeRequestBuilder = AuthorizeRequestBuilder(clientId)
            }
        }

        Debug.d("access_token is valid -> executeRequestForJson")
        // The builder is recorded with the request context before sending so the path and
        // parameters are known if the call fails.
        tidExceptionHandler.setRequest(path, authorizeRequestBuilder)
        val response = executeRequestForJson(
            context,
            path,
            method,
            body,
            authorizeRequestBuilder,
            serverUrl
        )

        if (response.HTTP_SUCCESS) {
            // TypeToken<Any> makes Gson build its default tree of maps, lists, strings and
            // Doubles. The safe cast gives a null resource when the body is a JSON array or a
            // primitive instead of an object.
            val type: Type = object : TypeToken<Any>() {}.type
            @Suppress("UNCHECKED_CAST")
            val resource = if (response.response.isNotBlank()) {
                Gson().fromJson<Any>(response.response, type) as? Map<String, Any>
            } else {
                null
            }
            // A blank success body still counts as OK; resource is then null.
            return AuthResult(ErrorResponse(ErrorResponse.Code.OK), null, null, resource)
        }

        val result = AuthResult(response)
        // The retry happens only for invalid-access-token errors. It never happens from the forced
        // call itself, which prevents unbounded recursion.
        if (!result.errorResponse.isInvalidAccessToken() || isTokenExpiryCheckUnnecessary) {
            return result
        }
        return requestResource(
            context,
            clientId,
            path,
            tokenInfo,
            method,
            body,
            tidExceptionHandler,
            true,
            true,
            serverUrl
        )
    }

    /**
     * Sends the legacy access token to the authorize endpoint as a migration token, then exchanges
     * the code from the returned redirect for new tokens.
     */
    private suspend fun migrateWithAccessToken(
        context: Context,
        clientId: String,
        loginRequestData: LoginRequestData,
        accessToken: TokenInfo,
        callback: TokenInfoResult,
        tidExceptionHandler: RequestContext
    ): AuthResult {
        // Prompt, display and acr are null here; prepareAuthorizeLogin sets acr to POC because a
        // legacy token is present.
        prepareAuthorizeLogin(
            context = context,
            clientId = clientId,
            loginRequestData = loginRequestData,
            prompt = null,
            display = null,
            acrValue = null,
            oidc1AccessToken = accessToken,
            tidExceptionHandler = tidExceptionHandler
        ).let {
            return exchangeMigrationToken(
                context = context,
                loginRequestData = loginRequestData,
                callback = callback,
                networkResponse = it
            )
        }
    }

    /**
     * Same flow as migrateWithAccessToken, but it sends the legacy SSO token, which
     * prepareAuthorizeLogin labels with the "Sso " prefix.
     */
    private suspend fun migrateWithSsoToken(
        context: Context,
        clientId: String,
        loginRequestData: LoginRequestData,
        ssoToken: SsoTokenInfo,
        callback: TokenInfoResult,
        tidExceptionHandler: RequestContext
    ): AuthResult {
        prepareAuthorizeLogin(
            context = context,
            clientId = clientId,
            loginRequestData = loginRequestData,
            prompt = null,
            display = null,
            acrValue = null,
            oidc1SsoToken = ssoToken,
            tidExceptionHandler = tidExceptionHandler
        ).let {
            return exchangeMigrationToken(
                context = context,
                loginRequestData = loginRequestData,
                callback = callback,
                networkResponse = it
            )
        }
    }

    /**
     * A successful authorize reply must be a JSON object with a "location" string. The code query
     * parameter of that URL is handed to migrationAuthCode, and a missing code is passed on as an
     * empty string.
     */
    private suspend fun exchangeMigrationToken(
        context: Context,
        loginRequestData: LoginRequestData,
        callback: TokenInfoResult,
        networkResponse: NetworkResponse
    ): AuthResult {
        if (networkResponse.HTTP_SUCCESS) {
            val location = Gson().fromJson(networkResponse.response, JsonObject::class.java).get("location").asString
            val code = Uri.parse(location).getQueryParameter("code") ?: ""
            return TidAuthLib.getInstance(context)
                .migrationAuthCode(context, code, loginRequestData, callback)
        }

        // If the server says the legacy token is invalid, all tokens in the legacy database are
        // deleted before the error is returned.
        if (networkResponse.convertToErrorResponse().isInvalidToken) {
            DatabaseHandler(context).deleteAllTokens()
        }
        return AuthResult(networkResponse)
    }


    /**
     * Runs the refresh-token grant; processAuthorizeWithToken saves any new tokens. When
     * isWebRequest is true the fresh token is returned as it is. Otherwise requestValidToken
     * checks it and attaches user info and the remaining lifetime.
     */
    private suspend fun refreshAuthorizeWithRefreshToken(
        context: Context,
        clientId: String,
        refreshToken: String,
        codeVerifier: String?,
        isWebRequest: Boolean = false,
        isForked: Boolean = false,
        tidExceptionHandler: RequestContext
    ): AuthResult {
        val authorizeRequestBuilder = AuthorizeRequestBuilder(clientId)
        val grant = AuthorizeConstants.GRANT.REFRESH_TOKEN
        authorizeRequestBuilder.setGrantType(grant)
        authorizeRequestBuilder.setRefreshToken(refreshToken)

        // A blank verifier is left out of the request. It is still passed to
        // processAuthorizeWithToken, which stores it with the new tokens.
        if (!codeVerifier.isNullOrBlank()) {
            authorizeRequestBuilder.setCodeVerifier(codeVerifier)
        }

        authorizeRequestBuilder.setForked(isForked)

        val response = processAuthorizeWithToken(
            context,
            authorizeRequestBuilder,
            codeVerifier,
            grant,
            tidExceptionHandler
        )

        // Errors are always returned unchanged; web requests skip the extra validation call.
        if (!ErrorResponse.OK(response) || isWebRequest) {
            return response
        }

        // A successful grant without token info cannot be validated, so it throws instead of
        // returning OK.
        val tokenInfo = response.tokenInfo ?: throw TidEmptyResultException()
        return requestValidToken(context, clientId, tokenInfo, tidExceptionHandler)
    }


    /**
     * Builds the sign-up page URL without any network call: login prompt, JOIN acr, native
     * display, device info with the app key hash, an optional PKCE challenge and any extra
     * parameters.
     */
    fun getAuthorizeJoinUrl(
        context: Context,
        clientId: String,
        loginRequestData: LoginRequestData,
        params: Map<String, String>? = null,
        tidExceptionHandler: RequestContext
    ): String {
        val authorizeRequestBuilder = AuthorizeRequestBuilder(clientId)
            .setPrompt(AuthorizeConstants.PROMPT.LOGIN)
            .setRedirectUri(loginRequestData.redirectUri)
            .setAcrValues(AuthorizeConstants.ACR.JOIN)
            .setDisplay(AuthorizeConstants.DISPLAY.NATIVEVIEW)

        // The app key hash is derived from this builder's own nonce, so the hash and the nonce
        // sent in the same query belong together.
        val appKeyHashValue = Utils.getAppKeyHashValue(
            context.packageName,
            authorizeRequestBuilder.nonce,
            context.packageManager
        )
        authorizeRequestBuilder.setDeviceInfo(
            authorizeRequestBuilder.deviceInfo,
            appKeyHashValue
        )

        val codeVerifier = loginRequestData.codeVerifier
        // A code challenge is added only when a verifier exists. The challenge is derived by
        // PKCEHelper.getEncodeSha256, and the verifier stays in loginRequestData for the later
        // code exchange.
        if (codeVerifier.isNullOrBlank().not()) {
            authorizeRequestBuilder.setCodeChallengeMethod()
            val codeChallenge = PKCEHelper.getEncodeSha256(loginRequestData.codeVerifier!!)
            authorizeRequestBuilder.setCodeChallenge(codeChallenge)
        }

        params?.let { authorizeRequestBuilder.setParams(it) }
        // Records the join request with the exception context before the URL is returned.
        tidExceptionHandler.setRequest("/oidc/v20/join", authorizeRequestBuilder)

        val builder = ServerConnection.RequestBuilder("/oidc/v20/join")
        builder.method = "GET"
        builder.queryParams = authorizeRequestBuilder.hashMap

        // The result is ApiUrl followed by the path and query that buildUrl makes from the
        // builder's parameter map.
        return ApiUrl + builder.buildUrl()
    }

    /**
     * Builds the login URL with LOGIN acr, the caller's display and an optional scope. A non-empty
     * "qr_login_code" parameter switches the path to the QR endpoint.
     */
    fun getAuthorizeLoginUrl(
        context: Context,
        clientId: String,
        loginRequestData: LoginRequestData,
        display: AuthorizeConstants.DISPLAY?,
        scope: Set<String>?,
        params: Map<String, String>? = null,
        tidExceptionHandler: RequestContext
    ): String {
        // Checked on the caller's original map, before the parameter is renamed below.
        val doLogin = params?.get("qr_login_code").isNotNullOrEmpty()
        val authorizeRequestBuilder = AuthorizeRequestBuilder(clientId)
            .setPrompt(AuthorizeConstants.PROMPT.LOGIN)
            .setRedirectUri(loginRequestData.redirectUri)
            .setAcrValues(AuthorizeConstants.ACR.LOGIN)
            .setDisplay(display)

        if (scope.isNullOrEmpty().not()) {
            authorizeRequestBuilder.setScope(scope!!)
        }

        val appKeyHashValue = Utils.getAppKeyHashValue(
            context.packageName,
            authorizeRequestBuilder.nonce,
            context.packageManager
        )
        authorizeRequestBuilder.setDeviceInfo(
            authorizeRequestBuilder.deviceInfo,
            appKeyHashValue
        )

        val codeVerifier = loginRequestData.codeVerifier
        if (codeVerifier.isNullOrBlank().not()) {
            authorizeRequestBuilder.setCodeChallengeMethod()
            val codeChallenge = PKCEHelper.getEncodeSha256(loginRequestData.codeVerifier!!)
            authorizeRequestBuilder.setCodeChallenge(codeChallenge)
        }

        // Works on a copy, so the caller's map is never changed. Example: {qr_login_code=ABC, x=1}
        // is sent as {x=1, user_code=ABC}.
        params?.let {
            val mutableParams = it.toMutableMap()
            mutableParams.remove("qr_login_code")?.run {
                mutableParams["user_code"] = this
            }
            authorizeRequestBuilder.setParams(mutableParams.toMap())
        }


        // The exception context always records the authorize path, even when the QR path is used
        // for the URL.
        tidExceptionHandler.setRequest("/oidc/v20/authorize", authorizeRequestBuilder)
        val path = if (doLogin) "/oidc/v20/qr/read" else "/oidc/v20/authorize"
        val builder = ServerConnection.RequestBuilder(path)
        builder.method = "GET"
        builder.queryParams = authorizeRequestBuilder.hashMap

        return ApiUrl + builder.buildUrl()
    }

    /**
     * Builds the URL for the tidBiz endpoint with native display, LOGIN acr and the required
     * service. Unlike the login URL it takes no scope or extra parameters.
     */
    fun getAuthorizeTidBizUrl(
        context: Context,
        clientId: String,
        loginRequestData: LoginRequestData,
        requiredService: String,
        tidExceptionHandler: RequestContext
    ): String {
        val authorizeRequestBuilder = AuthorizeRequestBuilder(clientId)
            .setPrompt(AuthorizeConstants.PROMPT.LOGIN)
            .setRedirectUri(loginRequestData.redirectUri)
            .setAcrValues(AuthorizeConstants.ACR.LOGIN)
            .setDisplay(AuthorizeConstants.DISPLAY.NATIVEVIEW)

        val appKeyHashValue = Utils.getAppKeyHashValue(
            context.packageName,
            authorizeRequestBuilder.nonce,
            context.packageManager
        )
        authorizeRequestBuilder.setDeviceInfo(
            authorizeRequestBuilder.deviceInfo,
            appKeyHashValue
        )

        val codeVerifier = loginRequestData.codeVerifier
        if (codeVerifier.isNullOrBlank().not()) {
            authorizeRequestBuilder.setCodeChallengeMethod()
            val codeChallenge = PKCEHelper.getEncodeSha256(loginRequestData.codeVerifier!!)
            authorizeRequestBuilder.setCodeChallenge(codeChallenge)
        }
        // From here on the builder returned by setRequiredService supplies the logged request and
        // the query map.
        val tidBizRequestBuilder = authorizeRequestBuilder.setRequiredService(requiredService)

        tidExceptionHandler.setRequest("/oidc/v20/tidBiz", tidBizRequestBuilder)
        val builder = ServerConnection.RequestBuilder("/oidc/v20/tidBiz")
        builder.method = "GET"
        builder.queryParams = tidBizRequestBuilder.hashMap

        return ApiUrl + builder.buildUrl()
    }


    /**
     * Checks an access token with GET /oidc/v20/token/valid and returns a copy of tokenInfo with
     * the response body as userInfo and the verifier removed. A null token, a missing access token
     * or a blank body throws TidEmptyResultException; an HTTP error is returned as a result.
     */
    private suspend fun requestValidToken(
        context: Context,
        clientId: String,
        tokenInfo: TokenInfo?,
        tidExceptionHandler: RequestContext
    ): AuthResult {
        if (tokenInfo == null) {
            throw TidEmptyResultException()
        }

        val accessToken = tokenInfo.accessToken
        if (accessToken.isNullOrEmpty()) {
            throw TidEmptyResultException()
        }

        // Works on a copy, so the caller's TokenInfo keeps its original expiresIn and verifier.
        val info = tokenInfo.copy()

        val header = hashMapOf("Authorization" to "Bearer ${info.accessToken}")
        // This builder only records the request for the exception context; the call itself sends
        // nothing but the Authorization header.
        AuthorizeRequestBuilder(clientId).apply {
            setHeader(header)
            tidExceptionHandler.setRequest("/oidc/v20/token/valid", this)
        }
        val response = executeRequest(context, "/oidc/v20/token/valid", "GET", header)

        if (response.HTTP_SUCCESS.not()) {
            return AuthResult(response)
        }

        val userInfo = response.response
        if (userInfo.isBlank()) {
            throw TidEmptyResultException()
        }

        // Turns the lifetime into the time remaining. Example: expiresIn 3600 with a createDate
        // 600 seconds ago gives 3000. This happens only when both fields are present.
        info.createDate?.let { createDateTime ->
            info.expiresIn?.let { expriesIn ->
                info.expiresIn = expriesIn - getElapsedSeconds(createDateTime)
            }
        }

        // Unlike requestUserInfo, this keeps every key of the body and does not remove BLACK_LIST
        // claims.
        info.userInfo = getUserInfo(userInfo)
        info.codeVerifier = null

        return AuthResult(ErrorResponse(ErrorResponse.Code.OK), info)
    }


    /**
     * Loads user info with a POST to the client-specific userinfo path. It has the same
     * preconditions and lifetime adjustment as requestValidToken, but it also clears idToken and
     * filters out BLACK_LIST claims.
     */
    internal suspend fun requestUserInfo(
        context: Context,
        clientId: String,
        tokenInfo: TokenInfo?,
        tidExceptionHandler: RequestContext
    ): AuthResult {
        if (tokenInfo == null) {
            throw TidEmptyResultException()
        }

        val accessToken = tokenInfo.accessToken
        if (accessToken.isNullOrEmpty()) {
            throw TidEmptyResultException()
        }

        val info = tokenInfo.copy()

        val header = hashMapOf("Authorization" to "Bearer ${info.accessToken}")
        AuthorizeRequestBuilder(clientId).apply {
            setHeader(header)
            tidExceptionHandler.setRequest("/oidc/v20/userinfo/clients/$clientId", this)
        }
        val response =
            executeRequest(context, "/oidc/v20/userinfo/clients/$clientId", "POST", header)

        if (response.HTTP_SUCCESS.not()) {
            return AuthResult(response)
        }

        val userInfo = response.response
        if (userInfo.isBlank()) {
            throw TidEmptyResultException()
        }

        info.createDate?.let { createDateTime ->
            info.expiresIn?.let { expriesIn ->
                info.expiresIn = expriesIn - getElapsedSeconds(createDateTime)
            }
        }

        info.idToken = null
        info.codeVerifier = null

        // Only the filtered map is kept, so claims such as nonce or exp never reach the caller.
        info.userInfo = removeBlackListFromUserInfo(userInfo)

        return AuthResult(ErrorResponse(ErrorResponse.Code.OK), info)
    }


    /**
     * Makes sure there is a usable access token, refreshing it when expired, then calls the
     * authorize endpoint with a Bearer header and the caller's query parameters. A successful
     * reply's raw body is returned for the caller to read.
     */
    internal suspend fun requestWeb2Web(
        context: Context,
        clientId: String,
        tokenInfo: TokenInfo,
        authorizeRequestBuilder: AuthorizeRequestBuilder,
        tidExceptionHandler: RequestContext
    ): AuthResult {
        return checkValidRefreshToken(context, clientId, tokenInfo, tidExceptionHandler).let { tokenResult ->
            if (!ErrorResponse.OK(tokenResult)) {
                return tokenResult
            }

            // An OK refresh result can still carry no access token; that is reported as NO_TOKEN.
            if (!existToken(tokenResult)) {
                return AuthResult(
                    ErrorResponse.Code.NO_TOKEN.errorResponse
                )
            }

            Debug.d("access_token is valid -> requestForAccessToken")
            val header =
                hashMapOf("Authorization" to "Bearer ${tokenResult.tokenInfo?.accessToken}")
            tidExceptionHandler.setRequest("/oidc/v20/authorize", authorizeRequestBuilder)
            val response = executeRequest(
                context,
                "/oidc/v20/authorize",
                "GET",
                header,
                authorizeRequestBuilder
            )

            if (response.HTTP_SUCCESS) {
                return AuthResult(
                    ErrorResponse(ErrorResponse.Code.OK),
                    response = response.response
                )
            } else {
                return AuthResult(response)
            }
        }
    }


    /**
     * A callback variant against the v10 authorize endpoint that is not a suspend call. With a
     * null builder it returns at once without calling either callback method.
     */
    internal fun requestAuthorizeLoginByProvider(
        authorizeRequestBuilder: AuthorizeRequestBuilder?,
        callBack: LoginResultCallBack<String>
    ) {
        authorizeRequestBuilder ?: return

        // The full URL is built here from ApiUrl, because RequestBuilder receives the complete
        // address just as executeRequest gives it.
        val builder = ServerConnection.RequestBuilder(ApiUrl + "/oidc/v10/authorize")
        builder.method = "GET"
        builder.headers = authorizeRequestBuilder.header
        builder.queryParams = authorizeRequestBuilder.hashMap
        builder.execute(object : ResultCallback {
            override fun onFailure(networkError: NetworkResponse) {
                // Network failures are changed into the error type of the login callback by
                // parseError.
                callBack.onFailure(parseError(networkError))
            }

            override fun onResponse(response: NetworkResponse) {
                callBack.onSuccess(response.response)
            }
        })
    }

    /**
     * Gets the public metadata for a client, with the device info JSON URL-encoded into the query.
     * On success it reports the authenticators from the body, or an empty list when the body is
     * blank or has none.
     */
    fun getPrepareList(
        clientId: String?,
        deviceInfo: DeviceInfo?,
        callBack: PrepareResultCallBack
    ) {
        val url = "$ApiUrl/public/channel/v10/metadata/clients/$clientId?device_info=" +
            deviceInfo?.toJson().urlEncode()
        val builder = ServerConnection.RequestBuilder(url)
        builder.method = "GET"
        builder.execute(object : ResultCallback {
            override fun onFailure(networkError: NetworkResponse) {
                callBack.onFailure(parseError(networkError))
            }

            override fun onResponse(response: NetworkResponse) {
                var authenticators = ArrayList<Authenticators>()
                if (response.response.isNotBlank()) {
                    // gson comes from BaseRepository and may be null; then authenticators stays
                    // empty.
                    val prepareResponse = gson?.fromJson(response.response, PrepareResponse::class.java)
                    prepareResponse?.authenticators?.let {
                        authenticators = it as ArrayList<Authenticators>
                    }
                }
                callBack.onResponse(response, authenticators)
            }
        })
    }

    /**
     * Restores a login from a stored token. An unexpired token is either checked online or
     * returned as it is, depending on isRequestValidToken. An expired token, or a forced check, is
     * refreshed, and a successful refresh is then checked through requestValidToken.
     */
    suspend fun progressLogin(
        context: Context,
        clientId: String,
        tokenInfo: TokenInfo,
        isForked: Boolean,
        isTokenExpiryCheckUnnecessary: Boolean,
        tidExceptionHandler: RequestContext,
        isRequestValidToken: Boolean
    ): AuthResult {
        if (!isTokenExpiryCheckUnnecessary && !isExpiredAccessToken(tokenInfo)) {
            return if (isRequestValidToken) {
                Debug.d("access_token is valid. -> requestUserInfo")
                requestValidToken(context, clientId, tokenInfo, tidExceptionHandler)
            } else {
                AuthResult(ErrorResponse(ErrorResponse.Code.OK), tokenInfo)
            }
        }

        // A token without a refresh token cannot be renewed, so this throws instead of returning
        // an error result.
        val refreshToken = tokenInfo.refreshToken ?: throw TidEmptyResultException()
        val codeVerifier = tokenInfo.codeVerifier

        Debug.d("access_token is expired. -> refreshAuthorizeWithRefreshToken")
        return refreshAuthorizeWithRefreshToken(
            context,
            clientId,
            refreshToken,
            codeVerifier,
            false,
            isForked,
            tidExceptionHandler
        )
    }

    /**
     * The second logout attempt: it forces a refresh to get a new access token, clears what that
     * refresh stored locally, and sends one more revocation with no further retry.
     */
    private suspend fun retryRequestLogout(
        context: Context,
        clientId: String,
        loginResponse: TokenInfo,
        callback: AuthLogoutResult,
        tidExceptionHandler: RequestContext
    ) {
        // true forces the refresh even if the stored token has not expired, because the server has
        // already rejected it.
        val tokenResult = checkValidRefreshToken(
            context,
            clientId,
            loginResponse,
            tidExceptionHandler,
            true
        )
        // The forced refresh stores its new token and Blockstore backup, so local state is
        // cleared again before the retry.
        TokenStore(context).deleteToken()
        clearBlockstore(context)

        // A failed refresh ends the logout, using UNKNOWN_ERROR when the result carries no error.
        if (ErrorResponse.OK(tokenResult).not()) {
            callback.logout(
                tokenResult.errorResponse
                    ?: ErrorResponse.Code.UNKNOWN_ERROR.errorResponse
            )
            return
        }

        val tokenInfo = tokenResult.tokenInfo ?: return
        val accessToken = tokenInfo.accessToken ?: return

        val response =
            requestExpiredAccessToken(context, clientId, accessToken, tidExceptionHandler)
        Debug.d("logout retry result:$response")

        if (response.HTTP_SUCCESS) {
            callback.logout()
        } else {
            callback.logout(response.convertToErrorResponse())
        }
    }

    /**
     * Revokes the given access token with DELETE /oidc/v20/token/clients/{clientId}. The raw
     * NetworkResponse is returned so callers can check for an invalid-token error.
     */
    private suspend fun requestExpiredAccessToken(
        context: Context,
        clientId: String,
        accessToken: String?,
        tidExceptionHandler: RequestContext
    ): NetworkResponse {
        val header = hashMapOf("Authorization" to "Bearer $accessToken")
        val path = "/oidc/v20/token/clients/$clientId"

        AuthorizeRequestBuilder(clientId).apply {
            setHeader(header)
            tidExceptionHandler.setRequest(path, this)
        }

        return executeRequest(context, path, "DELETE", header)
    }

    /**
     * Returns the token unchanged with OK when it has not expired and the check is not forced.
     * Otherwise it refreshes with isWebRequest set, so the new token is saved but not checked
     * against token/valid. Throws TidEmptyResultException when there is no refresh token.
     */
    private suspend fun checkValidRefreshToken(
        context: Context,
        clientId: String,
        tokenInfo: TokenInfo,
        tidExceptionHandler: RequestContext,
        isTokenExpiryCheckUnnecessary: Boolean = false
    ): AuthResult {
        if (!isTokenExpiryCheckUnnecessary && !isExpiredAccessToken(tokenInfo)) {
            Debug.d("access_token is not expired.")
            return AuthResult(ErrorResponse(ErrorResponse.Code.OK), tokenInfo)
        }
        val refreshToken = tokenInfo.refreshToken ?: throw TidEmptyResultException()
        val codeVerifier = tokenInfo.codeVerifier

        Debug.d("access_token is expired. -> requestAccessTokenByRefreshToken")
        return refreshAuthorizeWithRefreshToken(
            context,
            clientId,
            refreshToken,
            codeVerifier,
            isWebRequest = true,
            tidExceptionHandler = tidExceptionHandler
        )
    }

    /**
     * True only when the result holds token info with a non-null access token; an empty string
     * still counts.
     */
    private fun existToken(authResult: AuthResult): Boolean {
        return authResult.tokenInfo?.accessToken != null
    }

    /**
     * POSTs the grant, with the builder's parameters as query parameters, to /oidc/v20/token and
     * parses the TokenInfo. On success it saves the tokens and backs up the refresh token,
     * verifier and device id to Blockstore. On HTTP failure it returns the error and leaves
     * storage untouched.
     */
    private suspend fun processAuthorizeWithToken(
        context: Context,
        authorizeRequestBuilder: AuthorizeRequestBuilder,
        codeVerifier: String?,
        grant: AuthorizeConstants.GRANT,
        tidExceptionHandler: RequestContext
    ): AuthResult {
        Debug.d("request AccessToken -> processAuthorizeWithToken")
        tidExceptionHandler.setRequest("/oidc/v20/token", authorizeRequestBuilder)
        // An empty header map is sent, so the grant parameters in the query are all the server
        // gets.
        val networkResponse =
            executeRequest(context, "/oidc/v20/token", "POST", hashMapOf(), authorizeRequestBuilder)

        if (networkResponse.HTTP_SUCCESS) {
            // A blank success body throws instead of producing an empty TokenInfo.
            if (networkResponse.response.isBlank()) {
                throw TidEmptyResultException()
            }
            val tokenInfo = getTokenInfo(networkResponse.response).apply {
                // Only the code grant must include an id_token. For the refresh grant, userInfo
                // keeps whatever Gson parsed from the body.
                if (grant == AuthorizeConstants.GRANT.CODE) {
                    val idToken = idToken
                    if (idToken.isNullOrBlank()) {
                        throw TidInvalidResultException()
                    }
                    // getIdToken decodes the payload segment of the id_token. That JSON is read as
                    // UTF-8, and BLACK_LIST claims are removed before it becomes userInfo.
                    userInfo = removeBlackListFromUserInfo(String(getIdToken(this.idToken), Charsets.UTF_8))
                }
            }
            insertAccessToken(context, tokenInfo, codeVerifier)
            // The Blockstore backup runs even when insertAccessToken skipped saving because a
            // token was blank.
            addBlockstore(context, tokenInfo.refreshToken, codeVerifier, TidAuthLib.getInstance(context).deviceId)
            return AuthResult(ErrorResponse(ErrorResponse.Code.OK), tokenInfo)
        }

        return AuthResult(networkResponse)
    }

    /**
     * Saves tokens only when both the access token and the refresh token are non-blank. After
     * saving, the legacy database tokens are deleted and the login history is recorded.
     */
    private suspend fun insertAccessToken(
        context: Context,
        loginResponse: TokenInfo,
        codeVerifier: String?
    ) {
        val accessToken = loginResponse.accessToken

        if (accessToken.isNullOrBlank()) {
            return
        }

        val refreshToken = loginResponse.refreshToken

        if (refreshToken.isNullOrBlank()) {
            return
        }

        val tokenStore = TokenStore(context)
        tokenStore.saveToken(loginResponse, codeVerifier)
        // Deleting happens after saveToken, so a failed save leaves the legacy tokens in place for
        // migration.
        DatabaseHandler(context).deleteAllTokens()
        PreferenceUtil.getInstance().setLoginHistory()
    }

    /**
     * Sends a request to serverUrl plus path. The builder supplies only its query map, never its
     * headers; a body is set only when jsonBody is given.
     */
    private suspend fun executeRequest(
        context: Context,
        path: String,
        method: String,
        headers: HashMap<String, String>? = null,
        builder: AuthorizeRequestBuilder? = null,
        serverUrl: String = ApiUrl,
        jsonBody: String? = null
    ): NetworkResponse {
        val requestBuilder = ServerConnection.RequestBuilder(serverUrl + path)
        requestBuilder.method = method
        requestBuilder.headers = headers
        requestBuilder.queryParams = builder?.hashMap
        if (jsonBody != null) {
            requestBuilder.body = jsonBody
        }
        return request(context, Dispatchers.IO, requestBuilder)
    }

    /**
     * Unlike executeRequest, the headers come from builder.header, and the body is assigned even
     * when it is null.
     */
    private suspend fun executeRequestForJson(
        context: Context,
        path: String,
        method: String,
        body: String?,
        builder: AuthorizeRequestBuilder,
        serverUrl: String = ApiUrl
    ): NetworkResponse {
        val requestBuilder = ServerConnection.RequestBuilder(serverUrl + path)
        requestBuilder.method = method
        requestBuilder.headers = builder.header
        requestBuilder.queryParams = builder.hashMap
        requestBuilder.body = body
        return request(context, Dispatchers.IO, requestBuilder)
    }

    // Runs the request on the given dispatcher and suspends until its callback delivers a response.
    private suspend fun request(
        context: Context,
        dispatcher: CoroutineDispatcher,
        requestBuilder: ServerConnection.RequestBuilder
    ): NetworkResponse = coroutineScope {
        withContext(dispatcher) {
            // Each callback may resume only once; a second resume would throw
            // IllegalStateException. Cancelling the coroutine does not stop the request running in
            // ServerConnection.
            suspendCancellableCoroutine { continuation ->
                requestBuilder.execute(object : ResultCallback {
                    override fun onFailure(networkError: NetworkResponse) {
                        continuation.resume(networkError)
                    }

                    override fun onResponse(response: NetworkResponse) {
                        continuation.resume(response)
                    }
                })
            }
        }
    }

    /**
     * Parses a createDate in DATE_FORMAT with the default locale and time zone and returns the
     * whole seconds since then. Example: a time 90.7 seconds ago gives 90, because toSeconds
     * truncates.
     */
    private fun getElapsedSeconds(dateString: String): Int {
        val format: DateFormat = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
        format.timeZone = TimeZone.getDefault()
        var elapsedSeconds = -1
        try {
            val date = format.parse(dateString)!!
            val elapsedMillis = Date().time - date.time
            elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis).toInt()
        } catch (e: Exception) {
            // an unparsable date leaves the result at -1
        }
        return elapsedSeconds
    }

    /**
     * Splits a dotted token and requires at least two parts. Example: "a.b.c" gives [a, b, c],
     * while null or "abc" throws TidInvalidResultException.
     */
    private fun getIdTokes(idToken: String?): List<String> {
        val tokens = idToken?.split(".") ?: emptyList()
        if (tokens.size < 2) {
            throw TidInvalidResultException()
        }
        return tokens
    }

    /**
     * Maps the token endpoint JSON onto TokenInfo. Callers rule out blank input first.
     */
    private fun getTokenInfo(tokenResponse: String): TokenInfo {
        return Gson().fromJson(tokenResponse, TokenInfo::class.java)
    }

    /**
     * Parses a JSON object into a map. Gson turns numbers into Double, and a JSON null gives an
     * empty map rather than null.
     */
    private fun getUserInfo(idToken: String): HashMap<String, Any> {
        val mapType: Type = object : TypeToken<HashMap<String, Any>>() {}.type
        return Gson().fromJson<HashMap<String, Any>>(idToken, mapType) ?: HashMap()
    }

    /**
     * Decodes the second segment of the token with URL-safe Base64. Input that is not valid Base64
     * makes Base64.decode throw IllegalArgumentException, and an empty result throws
     * TidInvalidResultException.
     */
    internal fun getIdToken(tokenString: String?): ByteArray {
        return Base64.decode(getIdTokes(tokenString)[1], Base64.URL_SAFE).also {
            if (it.isEmpty()) {
                throw TidInvalidResultException()
            }
        }
    }

    /**
     * A token with no createDate or expiresIn counts as expired. Otherwise the elapsed whole
     * seconds must be strictly greater than expiresIn. Example: expiresIn 3600 is still valid at
     * 3600 seconds and expired at 3601. A createDate that does not parse makes
     * SimpleDateFormat.parse throw ParseException to the caller.
     */
    @SuppressLint("SimpleDateFormat")
    internal fun isExpiredAccessToken(tokenInfo: TokenInfo): Boolean {
        val createDate = tokenInfo.createDate ?: return true
        val expiresIn = tokenInfo.expiresIn ?: return true
        val createTime = SimpleDateFormat(DATE_FORMAT).parse(createDate)?.time ?: 0L
        return (Calendar.getInstance().time.time - createTime) / 1000 > expiresIn
    }

    /**
     * Parses the claims JSON and removes every BLACK_LIST key through the map's key view, which
     * changes the map itself.
     */
    internal fun removeBlackListFromUserInfo(idToken: String): Map<String, Any> {
        val userInfo = getUserInfo(idToken)
        val blackList = HashSet<String>()
        blackList.addAll(BLACK_LIST)
        userInfo.keys.removeAll(blackList)
        return userInfo
    }

    /**
     * Sends a GET to the authorize endpoint, or to another path, with the builder's query. The
     * headers default to the builder's own unless the caller supplies them. When a legacy access
     * or SSO token is given, acr becomes POC and the token is sent encrypted as a migration token.
     * If both are given, the SSO calls come last.
     */
    suspend fun prepareAuthorizeLogin(
        context: Context,
        clientId: String,
        loginRequestData: LoginRequestData,
        path: String = "/oidc/v20/authorize",
        display: AuthorizeConstants.DISPLAY? = AuthorizeConstants.DISPLAY.NATIVEVIEW,
        prompt: AuthorizeConstants.PROMPT? = AuthorizeConstants.PROMPT.LOGIN,
        acrValue: AuthorizeConstants.ACR? = AuthorizeConstants.ACR.LOGIN,
        oidc1AccessToken: TokenInfo? = null,
        oidc1SsoToken: SsoTokenInfo? = null,
        scope: Set<String>? = null,
        headers: HashMap<String, String>? = null,

        tidExceptionHandler: RequestContext
    ): NetworkResponse {
        val authorizeRequestBuilder = AuthorizeRequestBuilder(clientId)
            .setPrompt(prompt)
            .setRedirectUri(loginRequestData.redirectUri)
            .setAcrValues(acrValue)
            .setDisplay(display)

        if (scope.isNullOrEmpty().not()) {
            authorizeRequestBuilder.setScope(scope!!)
        }

        // The app key hash is tied to this builder's nonce, and the same nonce is added to any
        // migration token below.
        val appKeyHashValue = Utils.getAppKeyHashValue(
            context.packageName,
            authorizeRequestBuilder.nonce,
            context.packageManager
        )
        authorizeRequestBuilder.setDeviceInfo(
            authorizeRequestBuilder.deviceInfo,
            appKeyHashValue
        )


        val codeVerifier = loginRequestData.codeVerifier
        if (codeVerifier.isNullOrBlank().not()) {
            authorizeRequestBuilder.setCodeChallengeMethod()
            val codeChallenge = PKCEHelper.getEncodeSha256(loginRequestData.codeVerifier!!)
            authorizeRequestBuilder.setCodeChallenge(codeChallenge)
        }

        // The plaintext is the token, a "|" and this request's nonce, encrypted with the library's
        // hashKey. The "Oidc1 " prefix marks the kind of token.
        if (oidc1AccessToken?.accessToken != null) {
            authorizeRequestBuilder.setAcrValues(AuthorizeConstants.ACR.POC)
            authorizeRequestBuilder.setMigrationToken(
                Aes256Cipher(
                    null,
                    TidAuthLib.getInstance(context).hashKey
                ).encrypt(oidc1AccessToken.accessToken + "|" + authorizeRequestBuilder.nonce),
                "Oidc1 "
            )
        }


        if (oidc1SsoToken?.token != null) {
            authorizeRequestBuilder.setAcrValues(AuthorizeConstants.ACR.POC)
            authorizeRequestBuilder.setMigrationToken(
                Aes256Cipher(
                    null,
                    TidAuthLib.getInstance(context).hashKey
                ).encrypt(oidc1SsoToken.token + "|" + authorizeRequestBuilder.nonce),
                "Sso "
            )
        }

        // The given path is recorded, so scope updates appear under /oidc/v20/scopes.
        tidExceptionHandler.setRequest(path, authorizeRequestBuilder)

        return executeRequest(
            context,
            path,
            "GET",
            headers ?: authorizeRequestBuilder.header,
            authorizeRequestBuilder
        )
    }

    /**
     * Makes sure the access token is valid, refreshing it when expired, then asks /oidc/v20/scopes
     * for the extra scopes. It uses webview display, the SCOPE prompt, POC acr and a Bearer header
     * instead of the builder's headers. return@let makes each branch the value the function
     * returns.
     */
    suspend fun prepareAuthorizeLoginUpdateScope(
        context: Context,
        clientId: String,
        requestData: LoginRequestData,

        tokenInfo: TokenInfo,
        scope: Set<String>,

        tidExceptionHandler: RequestContext
    ): AuthResult {

        return checkValidRefreshToken(context, clientId, tokenInfo, tidExceptionHandler).let { tokenResult ->
            if (!ErrorResponse.OK(tokenResult)) {
                return@let tokenResult
            }

            if (tokenResult.tokenInfo?.accessToken == null) {
                return@let AuthResult(
                    ErrorResponse.Code.NO_TOKEN.errorResponse
                )
            }
            Debug.d("access_token is valid -> request authorize")
            return@let prepareAuthorizeLogin(
                context,
                clientId,
                requestData,
                path = "/oidc/v20/scopes",
                display = AuthorizeConstants.DISPLAY.WEBVIEW,
                prompt = AuthorizeConstants.PROMPT.SCOPE,
                acrValue = AuthorizeConstants.ACR.POC,
                scope = scope,
                headers = hashMapOf(
                    "Authorization" to "Bearer ${tokenResult.tokenInfo?.accessToken}"
                ),
                tidExceptionHandler = tidExceptionHandler
            ).let { response ->
                if (response.HTTP_SUCCESS) {
                    AuthResult(ErrorResponse(ErrorResponse.Code.OK), response = response.response)
                } else {
                    AuthResult(response)
                }
            }
        }
    }

    /**
     * Moves a legacy login to the new tokens, at most until PreferenceUtil reports it as migrated.
     * It reads the legacy access and SSO tokens for lastLoginId. If only one exists, that one is
     * tried. If both exist, the newer one is tried first and the other is tried only if the first
     * fails.
     */
    internal suspend fun migrateOidc1Token(
        context: Context,
        clientId: String,
        lastLoginId: String? = null,
        callback: TokenInfoResult,
        exceptionHandler: RequestContext
    ): AuthResult {
        val errorResult = AuthResult(ErrorResponse.Code.NO_TOKEN.errorResponse)
        // With no last login id, or once migration is done, this returns NO_TOKEN without touching
        // the database.
        if (lastLoginId == null || PreferenceUtil.getInstance().isMigrated) {
            return errorResult
        }

        val db = DatabaseHandler(context)
        val token = db.getAccessToken(lastLoginId)

        Debug.d("OIDC1_AccessToken (token=${token != null})")

        val ssoToken = db.getSsoToken(lastLoginId)
        Debug.d("OIDC1_SSOToken (toekn=${ssoToken != null})")

        if (token == null && ssoToken == null) {
            return errorResult
        }

        // The new login request data, which includes any PKCE verifier, is created once and shared
        // by both attempts.
        val clientLoginRequestData =
            TidAuthLib.getInstance(context).generateLoginRequestData(context)

        // The lambdas hold off the network work, so only the attempts actually chosen below are
        // made; each returns NO_TOKEN when its token is null.
        val migrateAccessToken: suspend () -> AuthResult = {
            token?.let {
                migrateWithAccessToken(
                    context,
                    clientId,
                    clientLoginRequestData,
                    it,
                    callback,
                    exceptionHandler
                )
            } ?: errorResult
        }
        val migrateSsoToken: suspend () -> AuthResult = {
            ssoToken?.let {
                migrateWithSsoToken(
                    context,
                    clientId,
                    clientLoginRequestData,
                    it,
                    callback,
                    exceptionHandler
                )
            } ?: errorResult
        }

        if (ssoToken == null) {
            return migrateAccessToken()
        }
        if (token == null) {
            return migrateSsoToken()
        }

        // the more recently created legacy token is tried first
        if ((token.createDate ?: "") < ssoToken.createDate) {
            // Reached when the SSO token's date sorts after the access token's date as a plain
            // string; if the SSO attempt fails, the access token is tried next.
            val ssoResult = migrateSsoToken()
            if (ssoResult.isSuccess) {
                return ssoResult
            }
            return migrateAccessToken()
        }

        // A newer access token, or equal dates, means the access token is tried first and SSO is
        // the fallback.
        val accessResult = migrateAccessToken()
        if (accessResult.isSuccess) {
            return accessResult
        }
        return migrateSsoToken()
    }


    /**
     * Lists the server environments, each with a display name and a base URL. Every lookup falls
     * back to PROD when nothing matches.
     */
    enum class SERVER(private val displayName: String, private val server: String) {
        DEV("개발", "https://dev-api.auth.example"),
        QA("QA", "https://qa-api.auth.example"),
        STG("스테이징", "https://stg-api.auth.example"),
        PROD("상용", "https://api.auth.example");

        fun getHostName() = displayName

        fun getHostUrl() = server

        companion object {
            /**
             * Matches the exact URL string, so a different form such as a trailing slash, or null,
             * gives PROD.
             */
            fun find(server: String?): SERVER = values().find { it.getHostUrl() == server } ?: PROD

            /**
             * A null argument gives the PROD display name.
             */
            fun getDisplayName(server: SERVER?): String = (values().find { it == server } ?: PROD).getHostName()

            fun getHostUrl(server: SERVER?): String = (values().find { it == server } ?: PROD).getHostUrl()
        }
    }

    companion object {
        /**
         * The layout used to parse TokenInfo.createDate in both getElapsedSeconds and
         * isExpiredAccessToken. Stored dates must follow it, or parsing fails.
         */
        const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

        /**
         * The claim names that removeBlackListFromUserInfo strips from user info.
         * requestValidToken does not use this list.
         */
        val BLACK_LIST = listOf(
            "auth_time",
            "nonce",
            "azp",
            "jti",
            "iss",
            "acr",
            "exp",
            "iat",
            "c_hash",
            "aud",
            "amr",
            "channel_sub"
        )

        /**
         * A global, mutable base URL read by every request and URL builder here and by
         * getServerZoneByPath. Changing it redirects all later calls, and it starts as the PROD
         * URL.
         */
        var ApiUrl = SERVER.PROD.getHostUrl()

        /**
         * A substring test on the whole ApiUrl, scheme and host included.
         */
        private fun contains(path: String): Boolean = ApiUrl.contains(path)

        fun getServerZoneByPath(path: String): String {
            var serverZone = path
            if ("web" == path) {
                serverZone = when {
                    contains("dev") -> "dev"
                    contains("qa") -> "qa"
                    contains("stg") -> "stg"
                    else -> "www"
                }
            } else {
                if (contains("dev"))
                    serverZone = "$path-dev"
                else if (contains("qa"))
                    serverZone = "$path-qa"
                else if (contains("stg"))
                    serverZone = "$path-stg"
            }

            return "https://$serverZone"
        }
    }
}
