/*
 * Keeps the library's login and device state in the app's default SharedPreferences behind one
 * process-wide instance, which newInstance must create before getInstance is called. Readers pull
 * values straight from the preferences on every access, and every write goes through setData or
 * removeKey, each committed with apply. Login state is split between a type string and a timestamp
 * that setLoginState always writes together. Challenge history is staged under its own key and
 * only becomes the login history when setLoginHistory promotes it.
 */
package com.skt.tid.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.skt.tid.constants.LoginType
import com.skt.tid.utils.extension.isNotNullOrEmpty

class PreferenceUtil private constructor(context: Context) {
    companion object {
        /**
         * Calling getInstance before any newInstance call throws
         * UninitializedPropertyAccessException, because this lateinit field is still unset.
         */
        private lateinit var dataStorage: PreferenceUtil

        private const val EMPTY_AD_ID = "00000000-0000-0000-0000-000000000000"
        private const val PREF_PROVIDER_CLIENT_ID = "PREF_PROVIDER_CLIENT_ID"
        private const val PREF_PROVIDER_ADID = "PREF_PROVIDER_ADID"
        private const val PREF_PROVIDER_LOGIN_TIME = "PREF_PROVIDER_LOGIN_TIME"
        private const val PREF_PROVIDER_LOGIN_TYPE = "PREF_PROVIDER_LOGIN_TYPE"
        private const val PREF_PROVIDER_LOGIN_CHALLENGE_HISTORY = "PREF_PROVIDER_LOGIN_CHALLENGE_HISTORY"
        private const val PREF_PROVIDER_LOGIN_HISTORY = "PREF_PROVIDER_LOGIN_HISTORY"
        private const val PREF_PROVIDER_HOST_URL = "PREF_PROVIDER_HOST_URL"
        private const val PREF_PROVIDER_IS_MIGRATED = "PREF_PROVIDER_IS_MIGRATED"

        fun getInstance(): PreferenceUtil {
            return dataStorage
        }

        fun newInstance(context: Context): PreferenceUtil {
            // Only the first context is used; later calls return the existing instance and ignore
            // their argument.
            if (!::dataStorage.isInitialized) {
                dataStorage = PreferenceUtil(context)
            }
            return dataStorage
        }
    }

    private val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val clientId: String?
        get() = getDataToString(PREF_PROVIDER_CLIENT_ID)

    // An all-zero advertising id counts as no id at all
    val deviceId: String?
        get() = getDataToString(PREF_PROVIDER_ADID).takeIf { it != EMPTY_AD_ID }

    /**
     * With nothing stored, the UNKNOWN type string is passed to LoginType.getType, and the type
     * string of the matched entry is returned.
     */
    val loginType: String
        get() = LoginType.getType(pref.getString(PREF_PROVIDER_LOGIN_TYPE, LoginType.UNKNOWN.type)).type

    val loginTime: Long
        get() = pref.getLong(PREF_PROVIDER_LOGIN_TIME, 0L)

    val loginHistory: String?
        get() = pref.getString(PREF_PROVIDER_LOGIN_HISTORY, null)

    /**
     * This falls back to LOGOUT, while loginType falls back to UNKNOWN, so the two getters can
     * start from different defaults for the same empty key.
     */
    val isLogin: Boolean
        get() = LoginType.getType(pref.getString(PREF_PROVIDER_LOGIN_TYPE, LoginType.LOGOUT.type)).isLogin()

    fun setDeviceId(adid: String?) {
        setData(PREF_PROVIDER_ADID, adid)
    }

    fun setClientId(clientId: String?) {
        setData(PREF_PROVIDER_CLIENT_ID, clientId)
    }

    /**
     * The type and time go in two separate edits. LOGOUT resets the time to 0, which matches
     * loginTime's default; any other type stamps the current epoch milliseconds.
     */
    fun setLoginState(loginType: LoginType) {
        setData(PREF_PROVIDER_LOGIN_TYPE, loginType.type)
        if (loginType == LoginType.LOGOUT) {
            setData(PREF_PROVIDER_LOGIN_TIME, 0L)
        } else {
            setData(PREF_PROVIDER_LOGIN_TIME, System.currentTimeMillis())
        }
    }

    fun setLoginChallengeHistory(history: String) {
        setData(PREF_PROVIDER_LOGIN_CHALLENGE_HISTORY, history)
    }

    /**
     * If the staged history is null or empty, nothing changes and the earlier login history stays.
     * Otherwise it is copied over, and the staged key is then removed so a second call does
     * nothing.
     */
    fun setLoginHistory() {
        val challengeHistory = getDataToString(PREF_PROVIDER_LOGIN_CHALLENGE_HISTORY)

        if (challengeHistory.isNotNullOrEmpty()) {
            setData(PREF_PROVIDER_LOGIN_HISTORY, challengeHistory)
            removeKey(PREF_PROVIDER_LOGIN_CHALLENGE_HISTORY)
        }
    }

    val hostUrl: String?
        get() = getDataToString(PREF_PROVIDER_HOST_URL)

    fun setHostUrl(hostUrl: String?) {
        setData(PREF_PROVIDER_HOST_URL, hostUrl)
    }

    val isMigrated: Boolean
        get() = pref.getBoolean(PREF_PROVIDER_IS_MIGRATED, false)

    fun setMigrated() {
        setData(PREF_PROVIDER_IS_MIGRATED, true)
    }

    /**
     * SharedPreferences.getString throws ClassCastException if the key holds a non-String value.
     */
    infix fun getDataToString(key: String?): String? {
        return pref.getString(key, null)
    }

    /**
     * Only String, Int, Boolean, Long and Float are written. Null or any other type falls into the
     * else branch, so apply commits an empty edit and the old value stays. For example,
     * setDeviceId(null) keeps the previous id, and removeKey is the way to clear a key.
     */
    fun setData(key: String?, value: Any?) {
        val editor = pref.edit()
        editor.also {
            when (value) {
                is String -> it.putString(key, value)
                is Int -> it.putInt(key, value)
                is Boolean -> it.putBoolean(key, value)
                is Long -> it.putLong(key, value)
                is Float -> it.putFloat(key, value)
                else -> null
            }
        }.apply()
    }

    fun removeKey(key: String) {
        val editor = pref.edit()
        editor.remove(key)
        editor.apply()
    }
}
