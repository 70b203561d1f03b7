/*
 * Hosts a DialogFragment whose dialog window is title-less, transparent, undimmed and full-width,
 * and whose view comes from LoadingDialogBinding. Both show overloads commit with state loss
 * allowed, so showing after the host has saved its state does not throw. They also set shown to
 * true, and onDestroy resets it to false. Dismiss likewise goes through dismissAllowingStateLoss.
 * Instances come from create.
 */
package com.weldano.minit.scene.common.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.databinding.LoadingDialogBinding

class ManagedDialogFragment : DialogFragment() {
    /**
     * Callers can read this, but only the show overloads and onDestroy write it.
     */
    var shown: Boolean = false
        private set

    /**
     * Wrapper function of DialogFragment#dismiss()
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog that uses the fragment's theme and is tied to the hosting activity;
        // requireActivity throws if the fragment is not attached.
        return Dialog(requireActivity(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setContentView(MinitLayoutIds.dialog_two_button)
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }

        // Touches outside the window do not cancel the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        // inflate layout for current dialog
        val binding: ViewDataBinding = LoadingDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        shown = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // A destroyed FragmentManager skips the show entirely and leaves shown false;
            // exceptions from the transaction are swallowed.
            if (!manager.isDestroyed) {
                shown = true
                val transaction = manager.beginTransaction()
                transaction.add(this@ManagedDialogFragment, tag)
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            // no op
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        shown = true
        transaction.add(this, tag)
        return transaction.commitAllowingStateLoss()
    }

    companion object {
        fun create(): ManagedDialogFragment {
            return ManagedDialogFragment()
        }
    }
}
