/*
 * Small helpers shared across the app: view visibility, Korean-locale date parsing and formatting,
 * intents and deep-link URIs for InterlinkActivity, AES hex encryption, advertising-ID lookup, and
 * URL parsing and opening. The date helpers build on each other: parseDate returns null on
 * failure, parseDateMillis turns that null into -1, and formatTime and isWithinPeriod rely on
 * those two results. Most methods only read their arguments, except clearAppData, which resets
 * shared debug-log, network-session and login state.
 */
package com.weldano.minit.utils

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.weldano.minit.model.network.NetworkCommonInfo
import com.weldano.minit.scene.InterlinkActivity
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AppUtils {
    private val ENABLED = true

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no layout space.
     */
    fun setViewsVisible(isVisible: Boolean, vararg views: View) {
        for (view in views) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Masks each byte with 0xff so negative bytes print as 80..ff, and pads values below 0x10 with
     * a "0" that Long.toString would drop; bytes {0x0A, -1} give "0aff".
     */
    private fun bytesToHex(buf: ByteArray): String {
        val strbuf = StringBuffer(buf.size * 2)
        for (i in buf.indices) {
            if (buf[i].toInt() and 0xff < 0x10) strbuf.append("0")
            strbuf.append(java.lang.Long.toString((buf[i].toInt() and 0xff).toLong(), 16))
        }
        return strbuf.toString()
    }

    fun clearAppData() {
        DebugLog.instance.logDebug("clearStaticAppData -- ")
        DebugLog.instance.setStartTime(0)

        // Sets the shared session to an empty string, not null, so readers of that field see ""
        // afterwards.
        NetworkCommonInfo.session = ""
        TidLoginManager.instance.clearLoginType()

    }

    /**
     * Creates a new SimpleDateFormat on each call. Input that does not match returns null instead
     * of throwing, and parse only needs a matching prefix, so trailing characters are ignored.
     */
    fun parseDate(inputPattern: String, inputTime: String): Date? {
        val inputFormat =
            SimpleDateFormat(inputPattern, Locale.KOREA)
        var date: Date? = null

        try {
            date = inputFormat.parse(inputTime)
        } catch (e: ParseException) {
            date = null

        }

        return date
    }

    fun parseDateMillis(inputPattern: String, inputTime: String): Long {
        val date = parseDate(inputPattern, inputTime)
        // -1 is the failure marker that isWithinPeriod tests with < 0.
        return date?.time ?: -1
    }

    /**
     * Reads inputTime's digits as yyyyMMddHHmm, for example twelve digits giving year, month, day,
     * hour and minute, then reformats them with inputPattern. If they do not parse, the current
     * time is formatted instead.
     */
    fun formatTime(inputTime: Long, inputPattern: String): String {
        val inputFormat = SimpleDateFormat(inputPattern, Locale.KOREA)
        val date = parseDate("yyyyMMddHHmm", inputTime.toString())
        return inputFormat.format(date ?: Date(System.currentTimeMillis()))
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an InterlinkActivity already on the stack, and NEW_TASK
     * allows starting it from a non-Activity context. The scheme travels as both the intent data
     * and the LANDING_SCHEME extra; KEY_REAR is only present when isRear is true.
     */
    fun createInterlinkIntent(context: Context, action: String = "ACTION_GOTO", scheme: String = "", isRear: Boolean = false): Intent {
        val intent = Intent(context, InterlinkActivity::class.java)
        intent.action = action
        intent.data = Uri.parse(scheme)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("LANDING_SCHEME", scheme)

        if (isRear) {
            intent.putExtra("KEY_REAR", true)
        }

        return intent
    }

    fun buildLandingUri(path: String, params: HashMap<String,String>? = null): Uri {
        var landingSchemeUrl = "mtworldapp2://${path}?"
        if (params != null) {
            var i = 0
            for (key in params.keys) {
                val value = params[key]
                landingSchemeUrl += "$key=$value"
                if (params.size - 1 != i) {
                   landingSchemeUrl += "&"
                }
                i++
            }
        }

        DebugLog.instance.logDebug("Create Landing Scheme : ${Uri.parse(landingSchemeUrl)}")
        return Uri.parse(landingSchemeUrl)
    }

    /**
     * Encrypts the receiver's UTF-8 bytes with AES/CBC/PKCS5Padding and returns lowercase hex.
     * Padding makes the output a multiple of 16 bytes, so a 5-byte input yields 32 hex characters.
     * The key must be 16, 24 or 32 UTF-8 bytes and the IV exactly 16. Any exception, a wrong
     * length included, is caught and gives "".
     */
    @Throws(Exception::class)
    fun String.encryptAes(key: String = "AES_KEY_16_BYTES", iv: String = "AES_KEY_16_BYTES"): String {
        try {
            val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val ivSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            return bytesToHex(cipher.doFinal(toByteArray(Charsets.UTF_8)))
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * The advertising ID client throws IllegalStateException on the main thread, so call this from
     * a background thread. Every failure is logged and gives null.
     */
    fun getAdvertisingId(context: Context): String? {
        var adInfo: AdvertisingIdClient.Info?
        var advertisingId: String? = null
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            advertisingId = adInfo?.id
        } catch (e: IOException) {
            DebugLog.instance.logError("AdvertisingIdClient.getAdvertisingIdInfo IO Exception")
        } catch (e: GooglePlayServicesNotAvailableException) {
            DebugLog.instance.logError("GooglePlayServicesNotAvailableException ${e.message}")
        } catch (e: IllegalStateException) {
            DebugLog.instance.logError("IllegalStateException : ${e.message}")
        } catch (e: Exception) {
            DebugLog.instance.logException(e)
        }

        return advertisingId
    }

    fun extractHostUrl(url: String): String {
        if (TextUtils.isEmpty(url)) return ""
        val regex = "(https?://)([^:^/]*)(:\\d*)?(.*)?"
        val p = Pattern.compile(regex)
        val m = p.matcher(url)
        return if (m.find()) {
            (if (TextUtils.isEmpty(m.group(1))) "" else m.group(1)) +
                    (if (TextUtils.isEmpty(m.group(2))) "" else m.group(2)) +
                    if (TextUtils.isEmpty(m.group(3))) "" else m.group(3)
        } else {
            url
        }
    }

    /**
     * Immutable requests always get FLAG_IMMUTABLE. FLAG_MUTABLE is only added on Android S and
     * later, because older versions lack that flag.
     */
    fun getPendingIntentFlags(flag: Int, isMutable: Boolean = false): Int {
        return if (isMutable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag or PendingIntent.FLAG_MUTABLE
            } else {
                flag
            }
        } else {
            flag or PendingIntent.FLAG_IMMUTABLE
        }
    }

    /**
     * Always divides the longer side by the shorter, so 1080x2340 and 2340x1080 both give about
     * 2.1667, and the log shows the shorter side first. Equal sides give 1.0, and a zero side
     * yields Infinity or NaN from float division.
     */
    fun calculateAspectRatio(displayWidth: Int, displayHeight: Int): Float {
        val aspectRatio: Float
        if (displayHeight > displayWidth) {
            DebugLog.instance.logDebug("Display Info : [$displayWidth,$displayHeight]")
            aspectRatio = displayHeight.toFloat() / displayWidth.toFloat()
        } else {
            DebugLog.instance.logDebug("Display Info : [$displayHeight,$displayWidth]")
            aspectRatio = displayWidth.toFloat() / displayHeight.toFloat()
        }

        return aspectRatio
    }

    fun Intent.getStringExtraOrEmpty(name: String): String {
        // A missing extra and an empty one both come back as "".
        return getStringExtra(name) ?: ""
    }

    fun isDebuggable(): Boolean {
        return false
    }

    /**
     * Decodes and then re-encodes as UTF-8 form encoding, returning true only for an unchanged
     * round trip. "a+b" gives true, but "a%20b" gives false because it comes back as "a+b". A raw
     * "/" or ":" also gives false, and a malformed % sequence makes decode throw.
     */
    @Throws(UnsupportedEncodingException::class)
    fun isUrlEncoded(url: String): Boolean {
        return url == URLEncoder.encode(URLDecoder.decode(url, "utf-8"), "utf-8")
    }

    fun isWithinPeriod(startDt: String, endDt: String, timeFormat: String = "yyyyMMddHHmm"): Boolean {
        val curTime = System.currentTimeMillis()
        val startTime = parseDateMillis(timeFormat, startDt)
        val endTime = parseDateMillis(timeFormat, endDt)
        // An unparsable bound makes the result false rather than leaving that side open; both
        // bounds are inclusive against the device clock.
        if (startTime < 0 || endTime < 0) return false

        return startTime <= curTime && curTime <= endTime
    }

    fun isDevServer(): Boolean {
        return TextUtils.equals("prod", "dev")
    }

    fun isGpsEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Checks only the GPS provider, so network location being on still gives false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun isFeatureEnabled(): Boolean {
        return true
    }

    /**
     * URLs without #Intent; open directly with ACTION_VIEW. Otherwise the first seven characters
     * are dropped as the intent: prefix, and the text up to #Intent; becomes the target. Only the
     * intent: form falls back to a store page when no activity can handle it.
     */
    fun openUri(context: Context, url: String) {
        DebugLog.instance.logWarn("openUri : $url")
        val startIndex = url.indexOf("#Intent;")
        try {
            val intent: Intent = if (startIndex < 0) {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            } else {
                val realUrl = url.substring("intent:".length, startIndex)
                Intent(Intent.ACTION_VIEW, Uri.parse(realUrl))
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            DebugLog.instance.logError("ActivityNotFoundException : " + e.message + " // " + url)

            if (startIndex < 0) return
            // Searches for package= only after #Intent;, and its value runs to the next ";" or the
            // end: "...;package=p.q;end" gives p.q.
            val packageIndex = url.indexOf(";package=", startIndex)
            if (packageIndex < 0) return
            val packageStart = packageIndex + ";package=".length
            val packageEndIndex = url.indexOf(";", packageStart)
            val packageNameStr = url.substring(packageStart, if (packageEndIndex < 0) url.length else packageEndIndex)
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageNameStr")))
            } catch (e2: ActivityNotFoundException) {
                DebugLog.instance.logError("ActivityNotFoundException : " + e2.message + " // " + packageNameStr)
            }
        }
    }

    /**
     * Splits on spaces and returns the text after "Chrome/" in the first matching token, so
     * Chrome/1.2.3 gives 1.2.3. If "Chrome" appears without "Chrome/", the result is "".
     */
    fun extractChromeVersion(ua: String): String {
        if (TextUtils.isEmpty(ua) || !ua.contains("Chrome")) return ""
        val split = ua.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (data in split) {
            if (data.contains("Chrome/")) return data.replace("Chrome/", "")
        }

        return ""
    }
}
