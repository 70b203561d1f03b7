/*
 * Shows a full-width, non-cancelable permission prompt and tells the caller which button was
 * chosen by passing "OK", "FINISH" or "NEXT". The button set depends on whether the phone-state
 * permissions are already granted. The constructor chooses the buttons and sends a view log. Each
 * click forwards its label and then dismisses, and every dismissal clears the ask-permission
 * preference.
 */
package com.weldano.minit.scene.common.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.weldano.minit.databinding.PermissionDialogBinding
import com.weldano.minit.model.network.Xtractor
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PermissionGroups
import com.weldano.minit.utils.PreferenceHelper

/**
 * permissionDialog
 */
class PermissionDialog(context: Context, block: (String) -> Unit) : BaseDialog(context, android.R.style.Theme_Translucent_NoTitleBar), View.OnClickListener {

    private val binding: PermissionDialogBinding
    private var listener: ((String) -> Unit)? = null

    init {
        window?.run {
            // Window features must be requested before setContentView, or Android throws.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        binding = PermissionDialogBinding.inflate(LayoutInflater.from(this.context))
        setContentView(binding.root)

        window?.attributes = window?.attributes?.apply { this.width = (WindowManager.LayoutParams.MATCH_PARENT) }

        // Back presses and outside touches cannot close it, so a button click is the only way out.
        setCancelable(false)
        val hasPermission = PermissionGroups.instance.hasPermissions(this.context, PermissionGroups.instance.getPhoneStatePermissions())

        // When the permissions are granted only submit is shown; when they are not, finish and
        // next are shown instead.
        binding.submitText.visibility = if (hasPermission) View.VISIBLE else View.GONE
        binding.finishText.visibility = if (hasPermission) View.GONE else View.VISIBLE
        binding.nextText.visibility = if (hasPermission) View.GONE else View.VISIBLE

        setOnDismissListener(this::onDismissed)

        binding.submitText.setOnClickListener(this)
        binding.finishText.setOnClickListener(this)
        binding.nextText.setOnClickListener(this)

        Xtractor.SendLog(if (hasPermission) "M000157" else "M000158", "PV")

        listener = block
    }

    private fun onDismissed(di: DialogInterface) {
        // Runs on every dismissal, including the one that each button click triggers.
        PreferenceHelper.setAskPermission(false)
    }

    override fun onClick(v: View?) {
        v?.run {
            when (this) {
                binding.submitText -> listener?.invoke("OK")
                binding.finishText -> listener?.invoke("FINISH")
                binding.nextText -> listener?.invoke("NEXT")
            }
        }
        // Dismisses even when the view matches none of the three buttons.
        this.dismiss()
    }

    override fun show() {
        // A second call while already showing only logs, so the dialog is never shown twice.
        if (!isShowing) super.show() else DebugLog.instance.logError("Permission already Show")
    }

}
