/*
 * Builds and shows a two-button dialog. The positive button opens settings through
 * OpenSettingsAction, the negative one only dismisses it, and the caller's callback is attached as
 * the dismiss listener.
 */
package com.weldano.ailayer.utils

import androidx.appcompat.app.AppCompatActivity

import com.weldano.ailayer.StringIds
import com.weldano.ailayer.features.view.dialog.CustomDialogFragment

/**
 * Shows the permission denied dialog with a shortcut to the settings
 */
class LocationPermissionDialogCoroutine(
    private val activity: AppCompatActivity,
    private val callback: () -> Unit
) {
    fun show() {
        val dialog = CustomDialogFragment()
        dialog.param.positiveButtonText = activity.getString(StringIds.DIALOG_BUTTON_SETTINGS)
        dialog.param.negativeButtonText = activity.getString(StringIds.DIALOG_BUTTON_CANCEL)
        dialog.param.title = activity.getString(StringIds.DIALOG_CONTACTS_PERMISSION_DENIED_TITLE)
        dialog.param.message = activity.getString(StringIds.DIALOG_CONTACTS_PERMISSION_DENIED_MESSAGE)
        dialog.param.positiveButtonClickListener = OpenSettingsAction(activity)
        dialog.param.negativeButtonClickListener = CancelPermissionDialogAction
        dialog.param.onDismissListener = CallbackWrapper(callback)
        // This tag differs from the GPS dialog's "CustomDialog" tag, so the fragment manager can
        // find the two dialogs separately.
        dialog.show(activity.supportFragmentManager, "LocationPermissionCustomDialog")
    }
}
