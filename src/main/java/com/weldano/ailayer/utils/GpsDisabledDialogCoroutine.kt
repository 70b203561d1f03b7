/*
 * Builds and shows a two-button dialog saying GPS is off. The positive button opens the system
 * location settings, the negative one only closes the dialog, and the caller's callback is wired
 * as the dismiss listener.
 */
package com.weldano.ailayer.utils

import androidx.appcompat.app.AppCompatActivity

import com.weldano.ailayer.StringIds
import com.weldano.ailayer.features.view.dialog.CustomDialogFragment

/**
 * Shows the GPS disabled dialog with a shortcut to the location settings
 */
class GpsDisabledDialogCoroutine(
    private val activity: AppCompatActivity,
    private val callback: () -> Unit
) {
    fun show() {
        val dialog = CustomDialogFragment()
        dialog.param.positiveButtonText = activity.getString(StringIds.DIALOG_BUTTON_SETTINGS)
        dialog.param.negativeButtonText = activity.getString(StringIds.DIALOG_BUTTON_CANCEL)
        dialog.param.title = activity.getString(StringIds.DIALOG_GPS_DISABLED_TITLE)
        dialog.param.message = activity.getString(StringIds.DIALOG_GPS_DISABLED_MESSAGE)
        dialog.param.positiveButtonClickListener = OpenLocationSettingsAction(activity)
        dialog.param.negativeButtonClickListener = CancelGpsDialogAction
        // Both button actions end by dismissing the dialog, so the callback is tied to dismissal
        // rather than to either button.
        dialog.param.onDismissListener = GpsCallbackWrapper(callback)
        dialog.show(activity.supportFragmentManager, "CustomDialog")
    }
}
