package com.skt.tid.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.skt.tid.TidAuthLib

/**
 * The device facts sent with authorize requests (header tid-device-info, query device_info).
 */
class DeviceInfo(
    @SerializedName("device_id") val deviceID: String,
    @SerializedName("model") val model: String,
    @SerializedName("os_type") val osType: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("sdk_version") val sdkVersion: String,
    @SerializedName("app_package") val appPackage: String,
) {
    fun toJson(): String = Gson().toJson(this)
}

/**
 * Builds the [DeviceInfo] once per initSDK; the device id is the Android id, or a random id kept in the preferences.
 */
object DeviceInfoGenerator {
    var deviceInfo: DeviceInfo? = null
        private set

    fun generate(context: Context) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val prefs = context.getSharedPreferences("tid_device", Context.MODE_PRIVATE)
        val deviceId = androidId ?: prefs.getString("device_id", null)
            ?: java.util.UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
        deviceInfo = DeviceInfo(deviceId, TidAuthLib.getModelName() ?: Build.MODEL ?: "", "android",
            TidAuthLib.getOsVersion() ?: "", TidAuthLib.getVersion(), context.packageName)
    }
}
