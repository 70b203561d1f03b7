package com.skt.tid.model

import android.content.Context
import com.google.gson.Gson
import com.skt.tid.exception.TidDecryptException
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.utils.CryptoUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The signed-in user's token set, kept encrypted (CryptoUtil) in the SDK's private preferences, with the PKCE
 * code verifier it was issued for and the time it was stored (createDate, AuthRepository.DATE_FORMAT).
 */
class TokenStore(private val context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The stored token, null when none is stored. */
    @Throws(TidDecryptException::class)
    fun loadToken(): TokenInfo? {
        val stored = prefs.getString(KEY_TOKEN, null) ?: return null
        val json = CryptoUtil.decrypt(stored, context) ?: throw TidDecryptException()
        return Gson().fromJson(json, TokenInfo::class.java)
    }

    /** The stored token; null when none is stored or it cannot be read. */
    fun getTokenInfo(): TokenInfo? = try {
        loadToken()
    } catch (e: TidDecryptException) {
        null
    }

    fun saveToken(tokenInfo: TokenInfo, codeVerifier: String?) {
        val stored = tokenInfo.copy(
            codeVerifier = codeVerifier ?: tokenInfo.codeVerifier,
            createDate = SimpleDateFormat(AuthRepository.DATE_FORMAT, Locale.getDefault()).format(Date()),
        )
        prefs.edit().putString(KEY_TOKEN, CryptoUtil.encrypt(Gson().toJson(stored), context)).commit()
    }

    fun deleteToken() {
        prefs.edit().remove(KEY_TOKEN).commit()
    }

    companion object {
        private const val PREFS = "tid_token_store"
        private const val KEY_TOKEN = "token"
    }
}
