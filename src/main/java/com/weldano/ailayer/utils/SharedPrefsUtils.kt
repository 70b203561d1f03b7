package com.weldano.ailayer.utils

import android.content.SharedPreferences

object SharedPrefsUtils {

    /**
     * Stores a value in SharedPreferences.
     * Supported types: String, Int, Boolean, Float, Long, and null (to remove key).
     */
    fun SharedPreferences.putPreference(key: String, value: Any?) {
        // The nullable String branch comes first, so null goes to putString(key, null), which
        // removes the key. Any other type throws.
        when (value) {
            is String?  -> edit().putString(key, value).apply()
            is Int      -> edit().putInt(key, value).apply()
            is Boolean  -> edit().putBoolean(key, value).apply()
            is Float    -> edit().putFloat(key, value).apply()
            is Long     -> edit().putLong(key, value).apply()
            else        -> throw UnsupportedOperationException("Not yet implemented")
        }
    }


}
