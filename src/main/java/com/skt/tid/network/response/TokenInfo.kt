package com.skt.tid.network.response

import com.google.gson.annotations.SerializedName

/**
 * The token set of the sign-in server's /oidc/v20/token answer, with what the SDK keeps beside it: the PKCE code
 * verifier, when it was stored ([createDate], AuthRepository.DATE_FORMAT) and the id token's claims ([userInfo]).
 */
data class TokenInfo(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("id_token") var idToken: String? = null,
    @SerializedName("expires_in") var expiresIn: Int? = null,
    @SerializedName("code_verifier") var codeVerifier: String? = null,
    @SerializedName("create_date") var createDate: String? = null,
    @SerializedName("user_info") var userInfo: Map<String, Any?>? = null,
)
