/*
 * Shows a dialog whose texts and button actions come from the mutable param object, which callers
 * fill in before the fragment creates its dialog. onCreateDialog inflates the binding and passes
 * it to bindParam, which copies each non-null text into the view and wires the buttons to the
 * param's listeners. The binding's root is then wrapped in an AlertDialog with a transparent
 * window. A cancel goes to the negative listener when one is set and dismisses otherwise, and
 * every dismissal reaches onDismissListener.
 */
package com.weldano.ailayer.features.view.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.weldano.ailayer.databinding.CustomDialogBindingBase

class CustomDialogFragment : DialogFragment() {

    /**
     * Read once, when onCreateDialog calls bindParam; changes made after that do not reach the
     * views unless bindParam runs again.
     */
    val param = CustomDialogParam()

    private fun onPositiveClick(p: CustomDialogParam, self: CustomDialogFragment, v: View) {
        p.positiveButtonClickListener?.invoke(self)
    }

    private fun onNegativeClick(p: CustomDialogParam, self: CustomDialogFragment, v: View) {
        p.negativeButtonClickListener?.invoke(self)
    }

    /**
     * A null text keeps the layout's own text and, for a button, sets no click listener, so that
     * button gets no action from this code.
     */
    fun bindParam(binding: CustomDialogBindingBase, p: CustomDialogParam) {
        p.run {
            this.title?.let {
                binding.title.text = it
            }
            this.message?.let {
                binding.message.text = it
            }
            this.positiveButtonText?.let {
                binding.positiveButton.text = it
                // The dialog is not dismissed here; the listener gets the fragment so it can call
                // dismiss itself.
                binding.positiveButton.setOnClickListener {
                    onPositiveClick(this, this@CustomDialogFragment, it)
                }
            }
            this.negativeButtonText?.let {
                binding.negativeButton.text = it
                binding.negativeButton.setOnClickListener {
                    onNegativeClick(this, this@CustomDialogFragment, it)
                }
            }
        }
    }

    /**
     * A negative listener takes over cancelling entirely, so the dialog stays open unless that
     * listener dismisses it.
     */
    override fun onCancel(dialog: DialogInterface) {
        this.param.negativeButtonClickListener?.let {
            it.invoke(this)
            return
        }
        dialog.dismiss()
    }

    /**
     * The param's texts and listeners are not saved, so an instance restored after recreation
     * dismisses itself instead of showing an empty dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = CustomDialogBindingBase.inflate(this.layoutInflater)
        bindParam(binding, param)
        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create().apply {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Touches outside no longer cancel, but the back key still reaches onCancel.
                setCanceledOnTouchOutside(false)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.param.onDismissListener?.invoke()
    }
}
