/*
 * Full-width dialog that fills three text slots and sends both a tap on the check title and a
 * cancel to one close hook set through setOnCloseAction.
 */
package com.weldano.minit.scene.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.weldano.minit.databinding.SystemCheckDialogBinding

class TimeDialog(context: Context) : BaseDialog(context) {

    private val binding: SystemCheckDialogBinding
    private var onCloseAction: ((Dialog) -> Unit)? = null

    init {
        window?.run {
            // Must be requested before setContentView.
            this.requestFeature(Window.FEATURE_NO_TITLE)
            this.setBackgroundDrawableResource(android.R.color.transparent)
        }

        binding = SystemCheckDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        window?.attributes = window?.attributes?.apply { this.width = WindowManager.LayoutParams.MATCH_PARENT }

        binding.checkTitleText.setOnClickListener(this::onButtonClick)
        setOnCancelListener(this::onCancel)
    }

    private fun onButtonClick(view: View) {
        // Only the hook runs and nothing here dismisses, so the hook decides whether the dialog
        // closes, and with no hook set the tap does nothing.
        this.onCloseAction?.invoke(this)
    }

    private fun onCancel(di: DialogInterface) {
        // Fires when the dialog is cancelled, such as by the back key when it is cancelable, after
        // which the dialog is dismissed.
        this.onCloseAction?.invoke(this)
    }

    fun setOnCloseAction(block: (Dialog) -> Unit) {
        this.onCloseAction = block
    }

    fun setTitleText(title: String) {
        // The title goes into confirmText, while checkTitleText serves as the clickable view.
        this.binding.confirmText.text = title
    }

    fun setMessageText(message: String) {
        this.binding.checkOneText.text = message
    }

    fun setTimeText(timeMessage: String) {
        this.binding.checkTwoText.text = timeMessage
    }
}
