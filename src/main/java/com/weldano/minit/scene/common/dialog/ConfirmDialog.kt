/*
 * Shows a full-width, title-less single-button alert from AlertDialogBinding, with the message and
 * the button's label and action set after construction. A click passes the dialog to the caller's
 * block, which decides whether to dismiss it. When the window gains focus, a content area 360 dp
 * or taller gets fixed 276 dp heights on the message scroller and the button layout.
 */
package com.weldano.minit.scene.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.weldano.minit.databinding.AlertDialogBinding
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.dpToPx
import com.weldano.minit.utils.pxToDp

class ConfirmDialog(context: Context) : BaseDialog(context) {
    private val binding: AlertDialogBinding
    private var closeCallback: ((alertDialog: Dialog) -> Unit)? = null

    init {
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }

        binding = AlertDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
    }

    /**
     * Runs closeCallback before the caller's block, and skips either one when it is null.
     */
    private fun handleClick(dialog: ConfirmDialog, block: ((alertDialog: Dialog) -> Unit)?, view: View) {
        closeCallback?.invoke(dialog)
        block?.invoke(dialog)
    }

    fun setMessage(message: String) {
        binding.messageText.text = message
    }

    fun setButton(text: String, block: ((alertDialog: Dialog) -> Unit)?) {
        binding.confirmText.visibility = View.VISIBLE
        binding.confirmText.text = text
        binding.confirmText.setOnClickListener { handleClick(this, block, it) }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Sizes are read here because the layout has been measured by the time the window takes
        // focus; in init they would still be zero.
        val heightDp: Float = binding.contentLayout.height.pxToDp(context)
        val widthDp: Float = binding.contentLayout.width.pxToDp(context)
        DebugLog.logDebug("onWindowFocusChanged :: $widthDp // $heightDp")
        // For example, a content layout 400 dp tall passes this check and both views get 276 dp
        // converted to pixels, while one 300 dp tall keeps its laid-out size.
        if (heightDp >= 360) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val horizontalMargin = 20.dpToPx(context)
            val verticalMargin = 16.dpToPx(context)
            layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)

            binding.messageScroll.layoutParams = binding.messageScroll.layoutParams?.apply {

                height = 276.dpToPx(context)
            }
            binding.buttonLayout.layoutParams = binding.buttonLayout.layoutParams?.apply {
                height = 276.dpToPx(context)
            }
        }
    }
}
