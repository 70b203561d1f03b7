package com.skt.tid.network.builder

import com.skt.tid.constants.AuthorizeConstants
import com.skt.tid.utils.DeviceInfoGenerator
import com.skt.tid.utils.extension.urlEncode
import java.util.UUID

/**
 * The parameters of one request to the sign-in server: [hashMap] holds the URL-encoded query (or form) values,
 * [header] the headers, [queryParams] the query as one text.
 */
class AuthorizeRequestBuilder(clientId: String) {
    val hashMap: HashMap<String, String> = HashMap()
    val header: HashMap<String, String> = HashMap()
    val nonce: String = UUID.randomUUID().toString().replace("-", "")
    val deviceInfo: String = DeviceInfoGenerator.deviceInfo?.toJson() ?: ""

    val queryParams: String
        get() = hashMap.entries.joinToString("&") { "${it.key}=${it.value}" }

    init {
        put("client_id", clientId)
    }

    private fun put(key: String, value: String?): AuthorizeRequestBuilder {
        if (value != null) hashMap[key] = value.urlEncode()
        return this
    }

    fun setPrompt(prompt: AuthorizeConstants.PROMPT?) = put("prompt", prompt?.type)

    fun setRedirectUri(redirectUri: String) = put("redirect_uri", redirectUri)

    fun setAcrValues(acr: AuthorizeConstants.ACR?) = put("acr_values", acr?.type)

    fun setDisplay(display: AuthorizeConstants.DISPLAY?): AuthorizeRequestBuilder {
        put("response_type", "code")
        put("nonce", nonce)
        return put("display", display?.type)
    }

    fun setScope(scope: Set<String>) = put("scope", scope.joinToString(" "))

    fun setDeviceInfo(deviceInfo: String, appKeyHash: String): AuthorizeRequestBuilder {
        header["tid-device-info"] = deviceInfo
        put("device_info", deviceInfo)
        return put("app_key_hash", appKeyHash)
    }

    fun setCodeChallengeMethod() = put("code_challenge_method", "S256")

    fun setCodeChallenge(codeChallenge: String) = put("code_challenge", codeChallenge)

    fun setCodeVerifier(codeVerifier: String) = put("code_verifier", codeVerifier)

    fun setParams(params: Map<String, String>): AuthorizeRequestBuilder {
        params.forEach { (key, value) -> put(key, value) }
        return this
    }

    fun setRequiredService(requiredService: String) = put("required_service", requiredService)

    fun setGrantType(grant: AuthorizeConstants.GRANT) = put("grant_type", grant.type)

    fun setAuthCode(authCode: String?) = put("code", authCode)

    fun setRefreshToken(refreshToken: String) = put("refresh_token", refreshToken)

    fun setForked(isForked: Boolean) = put("forked", isForked.toString())

    fun setAccessToken(accessToken: String?): AuthorizeRequestBuilder {
        if (accessToken != null) header["Authorization"] = "Bearer $accessToken"
        return this
    }

    fun setHeader(headers: HashMap<String, String>) {
        header.putAll(headers)
    }

    /** A legacy (OIDC1) token sent for migration: "Authorization: <prefix><token>". */
    fun setMigrationToken(token: String?, prefix: String) {
        if (token != null) header["Authorization"] = prefix + token
    }

    fun addedExceptionParams(memoryInfo: String) {
        put("memory_info", memoryInfo)
    }
}
