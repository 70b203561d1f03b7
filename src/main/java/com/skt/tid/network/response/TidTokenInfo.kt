package com.skt.tid.network.response

/**
 * The tokens handed to a TokenInfoResult; [sub] is the user's id, [subsId] the subscriber id when the token has one.
 */
class TidTokenInfo(val accessToken: String, val refreshToken: String, val subsId: String?, val sub: String)

/**
 * The tokens handed to an AuthInfoResult after a login or join, with the id token.
 */
class TidAuthInfo(val idToken: String, val accessToken: String, val refreshToken: String, val subsId: String?, val sub: String)

/**
 * The user's claims (userinfo endpoint or id token).
 */
class TidUserInfo(val userInfo: Map<String, Any>)

private fun TokenInfo.claim(name: String): String? = userInfo?.get(name)?.toString()

/** The login result of a stored token; null without access or refresh token. */
fun getAuthInfo(tokenInfo: TokenInfo): TidAuthInfo? {
    val accessToken = tokenInfo.accessToken ?: return null
    val refreshToken = tokenInfo.refreshToken ?: return null
    return TidAuthInfo(tokenInfo.idToken ?: "", accessToken, refreshToken, tokenInfo.claim("subs_id"), tokenInfo.claim("sub") ?: "")
}

/** The token result of a stored token; null without access or refresh token. */
fun getTokenInfo(tokenInfo: TokenInfo): TidTokenInfo? {
    val accessToken = tokenInfo.accessToken ?: return null
    val refreshToken = tokenInfo.refreshToken ?: return null
    return TidTokenInfo(accessToken, refreshToken, tokenInfo.claim("subs_id"), tokenInfo.claim("sub") ?: "")
}

@JvmName("toTidTokenInfo")
fun TokenInfo.getTokenInfo(): TidTokenInfo? = getTokenInfo(this)
