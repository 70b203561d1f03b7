package util

/**
 * Number parsing for the values the sign-in server hands back in its answer parameters.
 */
object SmsUtil {
    /** The decimal value of [value], or 0 when it is not a number. */
    fun parseInt(value: String): Int = value.trim().toIntOrNull() ?: 0
}
