package com.weldano.minit.webview

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.provider.Telephony
import android.telephony.TelephonyManager
import com.weldano.minit.utils.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The page's device and permission commands, answered by MainActivity from the device's state. */
@RunWith(RobolectricTestRunner::class)
class WebCommandsDeviceTest {
    private lateinit var page: MainScreen
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        page = MainScreen()
    }

    @After
    fun tearDown() = page.close()

    private fun params(command: String, body: String = "{}") = page.call(command, body)["params"].asJsonObject

    @Test
    fun phoneNumberAndOperatorComeFromTheTelephony() {
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        telephony.setLine1Number("01012345678")
        telephony.setNetworkOperator("45005")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE)

        assertEquals("01012345678", params("getMdn")["mdn"].asString)
        assertEquals("450", params("getMcc")["mcc"].asString)
        val network = params("getNetwork")
        assertEquals(true, network.has("isWifiConnected") && network.has("isCellConnected"))
    }

    @Test
    fun currentLocationAnswersTheLastFixOr400WhenGpsIsOff() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        page.post("currentLocation")
        allowRequestedPermissions()
        assertEquals(400, page.reply("on_currentLocation")["resultCode"].asInt)

        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        location.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.5; longitude = 127.25 })
        page.post("currentLocation")
        allowRequestedPermissions()
        val fix = page.reply("on_currentLocation")["params"].asJsonObject
        assertEquals(37.5, fix["latitude"].asDouble, 0.0)
        assertEquals(127.25, fix["longitude"].asDouble, 0.0)
    }

    @Test
    fun anInterruptedPermissionRequestAnswersRefused() {
        page.post("readySMS")
        val request = shadowOf(page.activity).lastRequestedPermission
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(0))
        page.idle()
        assertEquals(-1, page.reply("on_readySMS")["resultCode"].asInt)
    }

    @Test
    fun certNumberOfTheIncomingSmsAnswersThePage() {
        page.post("readySMS")
        allowRequestedPermissions()
        assertEquals(0, page.reply("on_readySMS")["resultCode"].asInt)

        page.post("getCertNumber")
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
            .putExtra("pdus", arrayOf<Any>(deliverPdu("01012345678", "[T world] code 482913")))
            .putExtra("format", "3gpp"))
        assertEquals("482913", page.reply("on_getCertNumber")["params"].asJsonObject["cert"].asString)
    }

    /** An SMS-DELIVER PDU from [from] (national number) with [text] in UCS-2. */
    private fun deliverPdu(from: String, text: String): ByteArray {
        val digits = (if (from.length % 2 == 1) from + "F" else from).chunked(2).joinToString("") { it.reversed() }
        val body = text.toByteArray(Charsets.UTF_16BE)
        val hex = "00" + "04" + "%02X".format(from.length) + "81" + digits + "00" + "08" + "62121711000000" +
            "%02X".format(body.size) + body.joinToString("") { "%02X".format(it) }
        return hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    }

    @Test
    fun initialInfoKeepsOneDeviceIdWithThePushToken() {
        PreferenceHelper.setPushToken("push-1")
        val first = params("getInitialInfo")
        assertEquals("push-1", first["pushToken"].asString)
        assertEquals(first["uuid"].asString, params("getInitialInfo")["uuid"].asString)
        assertEquals(first["uuid"].asString, PreferenceHelper.deviceUuidForInitial)
    }

    @Test
    fun notificationPermissionAndItsSettings() {
        assertEquals(1, params("getPermission", """{"type":"notification"}""")["permission"].asInt)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        assertEquals(0, params("getPermission", """{"type":"notification"}""")["permission"].asInt)
        // any other type answers "other", granted or not
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(-2, params("getPermission", """{"type":"location"}""")["permission"].asInt)

        // the user turns notifications on in the settings and comes back
        page.post("openSettings", """{"type":"notification"}""")
        val settings = shadowOf(page.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.action)
        assertEquals(app.packageName, settings.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        shadowOf(page.activity).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null)
        assertEquals(1, page.reply("on_openSettings")["params"].asJsonObject["permission"].asInt)
    }

    @Test
    fun installedAppsAreReportedAndOpened() {
        install("com.example.wallet")
        val apps = """{"list":[{"appKey":"wallet","package":"com.example.wallet"},{"appKey":"none","package":"com.example.none"}]}"""
        val list = params("isAppInstall", apps)["list"].asJsonArray
        assertEquals("Y", list[0].asJsonObject["wallet"].asString)
        assertEquals("N", list[1].asJsonObject["none"].asString)

        assertEquals(0, page.call("openApp", """{"package":"com.example.wallet"}""")["resultCode"].asInt)
        assertEquals("com.example.wallet", shadowOf(app).nextStartedActivity.let { it.component?.packageName ?: it.`package` })
        assertEquals(1, page.call("openApp", """{"package":"com.example.none"}""")["resultCode"].asInt)
        assertEquals("market://details?id=com.example.none", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    @Config(shadows = [ShadowAdvertisingIdClient::class], instrumentedPackages = ["com.google.android.gms.ads.identifier"])
    fun adIdComesFromTheAdvertisingIdService() {
        assertEquals(ShadowAdvertisingIdClient.AD_ID, params("getAdId")["adid"].asString)
    }

    @Test
    fun isAppCreatedCountsTheRepeatedKey() {
        assertEquals("Y", params("isAppCreated", """{"key":"home"}""")["value"].asString)
        val again = params("isAppCreated", """{"key":"home"}""")
        assertEquals("N", again["value"].asString)
        assertEquals(2, again["count"].asInt)
        assertNotEquals("N", params("isAppCreated", """{"key":"my"}""")["value"].asString)
    }

    /** The system's permission dialog: the user allows what the screen asked for. */
    /** Answers the last permission request as Android does, through the activity's result dispatch. */
    private fun allowRequestedPermissions() {
        val request = shadowOf(page.activity).lastRequestedPermission
        shadowOf(page.activity).receiveResult(shadowOf(page.activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED }))
        page.idle()
    }

    private fun install(packageName: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        })
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
        pm.addActivityIfNotPresent(android.content.ComponentName(packageName, "$packageName.Main"))
        pm.addIntentFilterForActivity(android.content.ComponentName(packageName, "$packageName.Main"),
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        require(app.packageManager.getLaunchIntentForPackage(packageName) != null) { "no launcher for $launch" }
    }
}
