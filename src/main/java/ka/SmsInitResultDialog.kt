package ka

import android.app.Dialog
import android.content.Context
import com.weldano.minit.scene.common.dialog.SimpleDialog
import com.weldano.minit.scene.vo.MPOMRResult
import ta.SmsUtil

/**
 * The result notice of a free SMS send: how many messages went out, the free messages and the web message
 * products left, and the delivery caveat.
 */
class SmsInitResultDialog(context: Context) {
    private val dialog = SimpleDialog(context)

    fun setData(count: Int, payTypes: List<Pair<String?, Int>>, result: MPOMRResult) {
        val free = SmsUtil.parseInt(result.freeCount).let { if (it == -1) 0 else it }
        val text = StringBuilder()
            .append("총 ").append(count).append("건의 메시지 중 ").append(count).append("건이 전송되었습니다.\n\n")
            .append("문자메시지 잔여량\n")
            .append("남은 무료문자 건수: ").append(free).append(" 건\n")
        payTypes.forEach { text.append("남은 웹문자 ").append(it.first).append(" 건수: ").append(it.second).append(" 건\n") }
        text.append("\n수신사의 사정(휴대폰 꺼짐 등) 으로 인하여 메시지가 전송되지 않을 수 있습니다.")
        dialog.setMessage(text.toString())
    }

    fun setConfirmButton(block: (Dialog) -> Unit) {
        dialog.setPositiveButton(block = block)
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
