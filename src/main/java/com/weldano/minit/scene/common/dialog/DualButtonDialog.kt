/*
 * Shows a full-width, title-less two-button dialog from TwoButtonBlueDialogBinding. setFirstButton
 * fills the cancel view and setSecondButton fills the submit view; each reveals its view and
 * passes the dialog to the caller's block on click. Dismissal is left to the block, and dismiss
 * runs the parent's activity-aware dismiss before dismissCallback.
 */
package com.weldano.minit.scene.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.weldano.minit.databinding.TwoButtonBlueDialogBinding

class DualButtonDialog(context: Context) : BaseDialog(context) {
    private val binding: TwoButtonBlueDialogBinding
    private var positiveCallback: ((alertDialog: Dialog) -> Unit)? = null
    private var dismissCallback: ((alertDialog: Dialog) -> Unit)? = null

    fun setFirstButton(text: String, block: ((TwoButtonDialog: Dialog) -> Unit)?) {
        binding.cancel.visibility = View.VISIBLE
        binding.cancel.text = text
        binding.cancel.setOnClickListener { onFirstClick(this, block, it) }
    }

    /**
     * positiveCallback runs before the block for both buttons, and a null callback or block is
     * skipped.
     */
    private fun onFirstClick(dialog: DualButtonDialog, block: ((alertDialog: Dialog) -> Unit)?, view: View?) {
        positiveCallback?.invoke(dialog)
        block?.invoke(dialog)
    }

    fun setMessage(message: String) {
        binding.messageTxt.text = message
    }
    fun setSecondButton(text: String, block: ((DualButtonDialog: Dialog) -> Unit)?) {
        binding.submit.visibility = View.VISIBLE
        binding.submit.text = text
        binding.submit.setOnClickListener { onSecondClick(this, block, it) }
    }

    private fun onSecondClick(dialog: DualButtonDialog, block: ((alertDialog: Dialog) -> Unit)?, view: View) {
        positiveCallback?.invoke(dialog)
        block?.invoke(dialog)
    }

    override fun dismiss() {
        // The parent dismiss does nothing while the activity is missing or finishing, yet
        // dismissCallback is still invoked afterwards.
        super.dismiss()
        dismissCallback?.invoke(this)
    }

    init {
        // The title feature must be requested before setContentView, which is why this runs first
        // in init.
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        binding = TwoButtonBlueDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }

    }
}
