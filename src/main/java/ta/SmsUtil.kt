package ta

import android.content.Context
import android.telephony.TelephonyManager
import org.json.JSONObject

/**
 * Helpers of the free SMS screen: the message length rules, the device's own number and the gateway's values.
 */
object SmsUtil {
    /** Characters a GSM 7-bit message sends as two (the escape character and the character). */
    private const val GSM_DOUBLE_CHARS = "[]\\^{}|~"

    /** How many characters of the text count twice in a GSM message, e.g. "a[b]" gives 2. */
    fun getExtraLength(text: String): Int = text.count { GSM_DOUBLE_CHARS.indexOf(it) >= 0 }

    /** The line number of this device, "" when the SIM does not tell it. */
    fun getMyPhoneNumber(context: Context): String {
        val tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return try {
            tm?.line1Number ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }

    /** The number in the text, or -1 when it holds none. */
    fun parseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: -1

    /** The value of key in a JSON object text, "" when the text or the key is missing. */
    fun parseJsonValue(json: String, key: String): String = try {
        JSONObject(json).optString(key, "")
    } catch (e: Exception) {
        ""
    }
}
