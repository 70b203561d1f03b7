/*
 * Persists app settings, identifiers and cached widget and notice payloads in two
 * SharedPreferences stores held by one singleton. Plain values go through setPreference into a
 * private plain file. The authentication info string is the only entry kept in an encrypted store.
 * Both write paths end in the same typed put helper and an asynchronous apply. Object-valued
 * entries are turned into JSON with Gson on write and parsed back on read, with an empty string
 * meaning "no value", and getters return a fixed default ("", false, -1, 0 or null) for keys never
 * written.
 */
package com.weldano.minit.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldano.minit.app.TWorldApplication
import com.weldano.minit.model.dto.HomeNoticeDto
import com.weldano.minit.scene.vo.Widget5gDataVo
import com.weldano.minit.scene.vo.WidgetDataVo
import com.weldano.minit.scene.vo.WidgetError
import com.weldano.minit.scene.widget.WidgetTheme

/**
 * Both stores are built when the object is first touched, so the application context must already
 * be available at that moment.
 */
object PreferenceHelper {
    /**
     * Private-mode file used by every setter except the encrypted one; every getter below reads
     * keys from here unless noted.
     */
    private val preferences: SharedPreferences =
        TWorldApplication.context.getSharedPreferences(
            "T-WORLD_PREF",
            Context.MODE_PRIVATE
        )

    /**
     * Key names are encrypted with AES256-SIV, which is deterministic, so the same name always
     * maps to the same stored key and lookups work; values use AES256-GCM. The master key is
     * created in the Android Keystore on first use and reused afterwards, and a keystore failure
     * here makes the object's initialization throw.
     */
    private val encryptedPreferences: SharedPreferences =
        EncryptedSharedPreferences.create(
            "T-WORLD_ENCRYPTED_PREF",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            TWorldApplication.context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

    val xtSvgr: String
        /**
         * xtSvgr 값 추출
         */
        get() = getPreferences().getString("PREF_KEY_XTSVGR", "") ?: ""

    val isTidSsoAutoLogin: Boolean
        /**
         * TID SSO 자동 로그인 여부 추출
         */
        get() = getPreferences().getBoolean("PREF_KEY_TID_SSO_AUTO_LOGIN_YN", false)

    val isShowSelectUpdatePopup: Boolean
        get() = getPreferences().getBoolean("isShowSelectUpdatePopup", false)

    /**
     * As a member extension it is callable from outside only within a PreferenceHelper scope; it
     * writes one value through the typed put and applies it.
     */
    fun SharedPreferences.putPreference(key: String, value: Any?) {
        this.edit { it.put(key, value) }
    }

    /**
     * Opens one editor, lets the lambda stage changes, then applies them together, so several puts
     * in one operation land as a single batch.
     */
    private fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after sees the new value even before the file is written.
        editor.apply()
    }

    /**
     * Chooses the Editor method from the runtime type: only String, Int, Boolean, Float and Long
     * are accepted, so a Double 1.0 or a Set throws UnsupportedOperationException while 1.0f is
     * stored as a float. Reads must use the matching getter type, or SharedPreferences throws
     * ClassCastException.
     */
    private fun SharedPreferences.Editor.put(key: String, value: Any?) {
        when (value) {
            // Putting a null string removes the key, so the matching getter falls back to its
            // default, e.g. null for pushToken and "" for most string getters.
            null -> putString(key, null)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            is Long -> putLong(key, value)
            else -> throw UnsupportedOperationException("Not yet implemented")
        }

    }

    /**
     * 퍼미션 요청 여부 설정
     */
    fun setAskPermission(values: Boolean) {
        setPreference("PREF_KEY_ASK_PERMISSION", values)
    }

    fun setAskedForNotificationPermissionBefore(values: Boolean) {
        setPreference("askedForNotificationPermissionBefore", values)
    }

    fun setTidSsoAutoLoginYn(values: Boolean) {
        setPreference("PREF_KEY_TID_SSO_AUTO_LOGIN_YN", values)
    }

    fun setCdnAddress(value: String) {
        setPreference("PREF_KEY_CDN_ADDRESS", value)
    }

    /**
     * 커스텀 유저 아이디 값 설정
     *
     * @param values 아이디 값
     */
    fun setCustomUserId(values: String) {
        setPreference("PREF_KEY_CUSTOM_USER_ID", values)
    }

    /**
     * DeviceId 저장
     */
    fun setDeviceUuid(value: String) {
        setPreference("PREF_KEY_DEVICE_UUID", value)
    }

    /**
     * Passing null clears the entry, so deviceUuidForInitial reads null again.
     */
    fun setDeviceUuidForInitial(value: String?) {
        setPreference("deviceUUIDForInitial", value)
    }

    /**
     * Only this setter bypasses setPreference and writes to the encrypted store; null removes the
     * entry.
     */
    fun setEncryptedAuthenticationInfo(value: String?) {
        encryptedPreferences.edit { it.put("encryptedAuthenticationInfo", value) }
    }

    /**
     * GLOBAL_ENGLISH 의 값을 설정한다.
     *
     * @param values 설정문자열
     */
    fun setGlobalEnglish(values: String) {
        setPreference("GLOBAL_ENGLISH", values)
    }

    fun setShowGuidePermission(value: String) {
        setPreference("PREF_KEY_SHOW_GUIDE_PERMISSION", value)
    }

    fun setPushToken(value: String?) {
        setPreference("pushToken", value)
    }

    fun setShowSelectUpdatePopup(value: Boolean) {
        setPreference("isShowSelectUpdatePopup", value)
    }

    fun setSplashVersion(value: Int) {
        setPreference("splashVersion", value)
    }

    fun setTidSsoLoginId(ssoLoginID: String?) {
        setPreference("PREF_KEY_TID_SSO_LOGIN_ID", ssoLoginID)
    }

    fun setTelecomName(values: String) {
        setPreference("PREF_KEY_TELECOM_NAME", values)
    }

    /**
     * A null value sets both the data entry and its error entry to "", so widget5gData and
     * getWidget5gDataError then both return null. A non-null value leaves any stored error
     * untouched.
     */
    fun setWidget5gData(value: Widget5gDataVo?) {
        if (value == null) {
            setPreference("PREF_KEY_WIDGET_5G_DATA_ERROR", "")
        }

        val data =
            value?.let { Gson().toJson(it, Widget5gDataTypeToken().getType()) }
                ?: ""
        setPreference("PREF_KEY_WIDGET_5G_DATA", data)
    }

    /**
     * A null error is stored as "" rather than removed, which getWidget5gDataError treats the same
     * as absent.
     */
    fun setWidget5gDataError(value: WidgetError?) {
        val error =
            if (value != null) Gson().toJson(
                value,
                Widget5gErrorTypeToken().getType()
            ) else ""
        setPreference("PREF_KEY_WIDGET_5G_DATA_ERROR", error)
    }

    /**
     * Same pattern as setWidget5gData, applied to the general widget payload and its error entry.
     */
    fun setWidgetData(value: WidgetDataVo?) {
        if (value == null) {
            setPreference("PREF_KEY_WIDGET_DATA_ERROR", "")
        }

        val data =
            value?.let { Gson().toJson(it, WidgetDataTypeToken().getType()) }
                ?: ""
        setPreference("PREF_KEY_WIDGET_DATA", data)
    }

    fun setWidgetDataError(value: WidgetError?) {
        val error =
            if (value != null) Gson().toJson(value, WidgetErrorTypeToken().getType()) else ""
        setPreference("PREF_KEY_WIDGET_DATA_ERROR", error)
    }

    /**
     * 위젯 갱신 시간 설정
     */
    fun setWidgetRefreshTime(value: Long) {
        setPreference("PREF_KEY_WIDGET_REFRESH_TIME", value)
    }

    fun setHomeNoticeInfo(value: HomeNoticeDto?) {
        val data =
            if (value != null) Gson().toJson(value, HomeNoticeTypeToken().getType()) else ""
        setPreference("PREF_KEY_HOME_NOTICE_INFO", data)
    }

    fun setHomeNoticeId(value: String) {
        setPreference("PREF_KEY_HOME_NOTICE_ID", value)
    }

    /**
     * Single write path to the plain store for every setter except the encrypted one and
     * setXtvidIfEmpty, which writes to the same store directly.
     */
    private fun setPreference(key: String, value: Any?) {
        preferences.putPreference(key, value)
    }

    /**
     * Exposes the raw plain store, so callers can also read keys that have no property here.
     */
    fun getPreferences(): SharedPreferences {
        return preferences
    }

    fun setTidBelongingLineForWidget(value: String) {
        setPreference("PREF_KEY_TID_BELONGING_LINE_FOR_WIDGET", value)
    }

    val isAskedForNotificationPermissionBefore: Boolean
        get() = getPreferences().getBoolean("askedForNotificationPermissionBefore", false)

    fun setLineDetailForWidget(value: String) {
        setPreference("PREF_KEY_LINE_DETAIL_FOR_WIDGET", value)
    }

    val cdnAddress: String
        get() = getPreferences().getString("PREF_KEY_CDN_ADDRESS", "") ?: ""

    /**
     * An empty key is ignored, so nothing is written under "". The caller picks the key, so
     * several themes can be kept under different keys, and the theme string is stored unchanged.
     */
    fun setWidgetTheme(key: String, theme: String) {
        if (!TextUtils.isEmpty(key)) {
            setPreference(key, theme)
        }
    }

    val customUserId: String
        /**
         * 커스텀 유저 아이디 값 가져오기
         *
         * @return 커스텀 유저 아이디 값
         */
        get() = getPreferences().getString("PREF_KEY_CUSTOM_USER_ID", "") ?: ""

    fun setWidgetUpdateTime(values: Long) {
        setPreference("PREF_KEY_WIDGET_UPDATE_TIME", values)
    }

    val deviceUuid: String
        /**
         *
         * 저장된 DeviceUUID 값 리턴
         *
         * @return 디바이스ID 값
         */
        get() = getPreferences().getString("PREF_KEY_DEVICE_UUID", "") ?: ""

    /**
     * Write-once: with nothing stored, "abc" is saved, a later call with "def" is ignored, and an
     * empty argument never writes.
     */
    fun setXtvidIfEmpty(values: String) {
        val xtvid = getPreferences().getString("xtvid", "") ?: ""
        if (xtvid.isEmpty() && values.isNotEmpty()) {
            getPreferences().putPreference("xtvid", values)
        }
    }

    /**
     * Defaults to null rather than "", so callers can tell an unset value from an empty one.
     */
    val deviceUuidForInitial: String?
        get() = getPreferences().getString("deviceUUIDForInitial", null)

    fun setXtLid(values: String) {
        setPreference("PREF_KEY_XTLID", values)
    }

    /**
     * Decrypted on read; null when the entry is absent or was removed by a null write.
     */
    val encryptedAuthenticationInfo: String?
        get() = encryptedPreferences.getString("encryptedAuthenticationInfo", null)

    /**
     * xtLoginId 값 설정
     */
    fun setXtLoginId(values: String) {
        setPreference("PREF_KEY_XTLOGINID", values)
    }

    val globalEnglish: String
        /**
         * GLOBAL_ENGLISH 의 값을 가져온다.
         *
         * @return 결과문자열
         */
        get() = getPreferences().getString("GLOBAL_ENGLISH", "") ?: ""


    /**
     * xtSvgr 값 설정
     */
    fun setXtSvgr(values: String) {
        setPreference("PREF_KEY_XTSVGR", values)
    }

    val showGuidePermission: String
        get() = getPreferences().getString("PREF_KEY_SHOW_GUIDE_PERMISSION", "") ?: ""

    /**
     * 푸시 토큰 가져오기
     *
     * @return 푸시 토큰
     */
    val pushToken: String?
        get() = getPreferences().getString("pushToken", null)

    /**
     * -1 marks a version that was never saved.
     */
    val splashVersion: Int
        get() = getPreferences().getInt("splashVersion", -1)

    /**
     * Falls back to "" and so never returns null; a null written by setTidSsoLoginId removes the
     * key and reads back as "".
     */
    val tidSsoLoginId: String?
        get() = getPreferences().getString("PREF_KEY_TID_SSO_LOGIN_ID", "") ?: ""

    val telecomName: String
        /**
         * PREF_KEY_TELECOM_NAME 가져오기
         */
        get() = getPreferences().getString("PREF_KEY_TELECOM_NAME", "") ?: ""

    /**
     * An empty or missing entry yields null; otherwise Gson parses the stored string, and
     * malformed JSON makes Gson throw instead of returning null.
     */
    val widget5gData: Widget5gDataVo?
        get() {
            val data = getPreferences().getString("PREF_KEY_WIDGET_5G_DATA", "") ?: ""
            return if (!TextUtils.isEmpty(data)) Gson().fromJson(
                data,
                Widget5gDataVo::class.java
            ) else null
        }

    /**
     * TextUtils.isEmpty treats both null and "" as absent, so the raw getString result needs no
     * null fallback here.
     */
    fun getWidget5gDataError(): WidgetError? {
        val error = getPreferences().getString("PREF_KEY_WIDGET_5G_DATA_ERROR", "")
        return if (!TextUtils.isEmpty(error)) Gson().fromJson(
            error,
            WidgetError::class.java
        ) else null
    }

    /**
     * Logs the raw stored JSON before parsing; the rule that an empty entry yields null matches
     * widget5gData.
     */
    val widgetData: WidgetDataVo?
        get() {
            val data = getPreferences().getString("PREF_KEY_WIDGET_DATA", "") ?: ""
            DebugLog.instance.logDebugWithPrefix("PreferenceHelper", "data = $data")
            return if (!TextUtils.isEmpty(data)) Gson().fromJson(
                data,
                WidgetDataVo::class.java
            ) else null
        }

    val widgetDataError: WidgetError?
        get() {
            val error = getPreferences().getString("PREF_KEY_WIDGET_DATA_ERROR", "")
            return if (!TextUtils.isEmpty(error)) Gson().fromJson(
                error,
                WidgetError::class.java
            ) else null
        }

    /**
     * Stored by setHomeNoticeInfo, where a null notice becomes "" and reads back here as null.
     */
    val homeNoticeInfo: HomeNoticeDto?
        get() {
            val data = getPreferences().getString("PREF_KEY_HOME_NOTICE_INFO", "")
            return if (!TextUtils.isEmpty(data)) Gson().fromJson(
                data,
                HomeNoticeDto::class.java
            ) else null
        }

    fun getHomeNoticeId(): String {
        return getPreferences().getString("PREF_KEY_HOME_NOTICE_ID", "") ?: ""
    }

    val tidBelongingLineForWidget: String
        /**
         * TID 소속 회선 정보 제공
         */
        get() = getPreferences().getString("PREF_KEY_TID_BELONGING_LINE_FOR_WIDGET", "") ?: ""

    val lineDetailForWidget: String
        get() = getPreferences().getString("PREF_KEY_LINE_DETAIL_FOR_WIDGET", "") ?: ""

    /**
     * Always returns a non-empty JSON string: the stored theme if present and non-empty, otherwise
     * the JSON of a default WidgetTheme.
     */
    fun getWidgetTheme(widgetPrefKey: String): String {
        // This first read only feeds the log line, where "NULL" shows a missing key.
        val widgetTheme = getPreferences().getString(widgetPrefKey, "NULL")

        DebugLog.instance.logWarnWithPrefix("[Widget]", "Widget Theme : " + widgetPrefKey + ", / " + widgetTheme)
        // 값이 있으면 리턴.
        val theme = WidgetTheme()
        // The fallback is rebuilt on each call from the defaults of a fresh WidgetTheme().
        val themeJson = Gson().toJson(theme, WidgetThemeTypeToken().getType())

        // A missing key returns themeJson directly through the getString default.
        val returnTheme = getPreferences().getString(widgetPrefKey, themeJson) ?: themeJson
        // A key stored as "" would otherwise come back empty; for example, stored "" returns the
        // default JSON, while a stored non-empty theme string is returned as is.
        return if (!TextUtils.isEmpty(returnTheme)) returnTheme else themeJson
    }

    /**
     * 0 when the update time was never set.
     */
    val widgetUpdateTime: Long
        get() = getPreferences().getLong("PREF_KEY_WIDGET_UPDATE_TIME", 0)

    val xtvid: String
        /**
         *
         * 저장된 xtvid 값 리턴
         *
         * @return xtvid
         */
        get() = getPreferences().getString("xtvid", "") ?: ""

    val xtLid: String
        /**
         * xtLId 값 추출
         */
        get() = getPreferences().getString("PREF_KEY_XTLID", "") ?: ""

    val xtLoginId: String
        /**
         * xtLoginId 값 추출
         */
        get() = getPreferences().getString("PREF_KEY_XTLOGINID", "") ?: ""

    /**
     * Each subclass captures its generic type so that Gson's toJson(value, type) serializes
     * against the declared type; the two error tokens describe the same WidgetError type.
     */
    class WidgetThemeTypeToken : TypeToken<WidgetTheme?>()

    class WidgetDataTypeToken : TypeToken<WidgetDataVo?>()

    class WidgetErrorTypeToken : TypeToken<WidgetError?>()

    class Widget5gDataTypeToken : TypeToken<Widget5gDataVo?>()

    class Widget5gErrorTypeToken : TypeToken<WidgetError?>()

    class HomeNoticeTypeToken : TypeToken<HomeNoticeDto?>()
}
