package la

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import com.weldano.minit.R

/**
 * One recipient row of FreeSMSActivity: a number field and a delete button. The listener gets
 * "TYPE_EMPTY_INPUT" when typing makes the field empty or no longer empty, and "TYPE_DELETE_INPUT_VIEW" when the
 * delete button cleared it.
 */
class SmsNumberRow(context: Context) : LinearLayout(context) {
    private val input: EditText
    private var listener: ((String) -> Unit)? = null
    private var settingNumber = false

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_sms_number_row, this, true)
        input = findViewById<EditText>(R.id.number)!!
        input.addTextChangedListener(object : TextWatcher {
            private var wasEmpty = true
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                wasEmpty = s.isNullOrEmpty()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (!settingNumber && wasEmpty != s.isNullOrEmpty()) {
                    listener?.invoke(TYPE_EMPTY_INPUT)
                }
            }
        })
        findViewById<android.view.View>(R.id.deleteNumber)!!.setOnClickListener {
            val had = !isEmptyInput()
            settingNumber = true
            input.setText("")
            settingNumber = false
            if (had) {
                listener?.invoke(TYPE_DELETE_INPUT_VIEW)
            }
        }
    }

    /** Fills the field without telling the listener: the caller places the rows itself. */
    fun setNumber(number: String) {
        settingNumber = true
        input.setText(number)
        settingNumber = false
    }

    fun setListener(block: (String) -> Unit) {
        listener = block
    }

    fun isEmptyInput(): Boolean = input.text.isNullOrEmpty()

    fun focusInput() {
        input.requestFocus()
    }

    companion object {
        const val TYPE_EMPTY_INPUT = "TYPE_EMPTY_INPUT"
        const val TYPE_DELETE_INPUT_VIEW = "TYPE_DELETE_INPUT_VIEW"
    }
}
