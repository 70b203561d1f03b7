/*
 * Shows a full-width, title-less dialog from CustomCheckViewBinding whose title, HTML message, sub
 * text and buttons are filled by setters before show. The cancel button dismisses the dialog until
 * setNegativeButton replaces that listener. Both button setters reveal their button and run the
 * caller's block with the dialog as receiver, leaving dismissal to the block.
 */
package com.weldano.minit.scene.common.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.weldano.minit.databinding.CustomCheckViewBinding
import com.weldano.minit.utils.htmlToSpanned

class ActionDialog(context: Context) : BaseDialog(context) {

    private val binding: CustomCheckViewBinding

    init {
        // Window features must be requested before setContentView or the platform throws, and the
        // transparent background leaves only the inflated layout drawn.
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        binding = CustomCheckViewBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Replaces the default wrapped width with MATCH_PARENT so the dialog spans the window's
        // full width.
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
        binding.checkBoxImage.isEnabled = false
        binding.cancel.setOnClickListener { onCloseClicked(this, it) }
    }

    private fun onCloseClicked(dialog: ActionDialog, view: View) {
        dialog.dismiss()
    }

    fun setContent(content: String) {
        binding.messageTxt.text = content.htmlToSpanned()
    }

    fun setTitle(dialogTitle: String) {
        binding.titleTxt.text = dialogTitle
    }

    /**
     * The custom click listener of submit button
     */
    fun setPositiveButton(text: String = "", block: ActionDialog.() -> Unit) {
        binding.submit.apply {
            visibility = View.VISIBLE
            // An empty text keeps the label already set in the layout, and the default argument
            // relies on this.
            if (!TextUtils.isEmpty(text)) {
                this.text = text
            }
            setOnClickListener { onPositiveClicked(block, this@ActionDialog, it) }
        }
    }

    /**
     * The custom click listener of cancel button
     */
    fun setNegativeButton(text: String = "", block: ActionDialog.() -> Unit) {
        binding.cancel.apply {
            visibility = View.VISIBLE
            if (!TextUtils.isEmpty(text)) {
                this.text = text
            }
            // Replaces the dismissing listener installed in init, so the block must call dismiss
            // itself if the dialog should close.
            setOnClickListener { onNegativeClicked(block, this@ActionDialog, it) }
        }
    }

    fun setSubText(dialogSubText: String) {
        binding.subTxt.apply {
            text = dialogSubText
            visibility = View.VISIBLE
        }
    }

    private fun onPositiveClicked(block: ActionDialog.() -> Unit, dialog: ActionDialog, view: View) {
        block.invoke(dialog)
    }

    private fun onNegativeClicked(block: ActionDialog.() -> Unit, dialog: ActionDialog, view: View) {
        block.invoke(dialog)
    }
}
