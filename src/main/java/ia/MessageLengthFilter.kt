package ia

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import ta.SmsUtil

/**
 * The message field's length filter of the free SMS screen: an input that would make the message longer than an
 * MMS may be (1000 characters, GSM's double characters counting twice unless the text is UCS2) is refused, and
 * the limit callback runs.
 */
class MessageLengthFilter : InputFilter {
    private var onLimitExceeded: (() -> Unit)? = null
    private var charset = "GSM"

    fun setOnLimitExceeded(block: () -> Unit) {
        onLimitExceeded = block
    }

    fun setCharset(charset: String) {
        this.charset = charset
    }

    private fun lengthOf(text: String): Int =
        if (TextUtils.equals(charset, "UCS2")) text.length else text.length + SmsUtil.getExtraLength(text)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
        if (lengthOf(result) <= MAX_LENGTH) {
            return null
        }
        onLimitExceeded?.invoke()
        return ""
    }

    companion object {
        const val MAX_LENGTH = 1000
    }
}
