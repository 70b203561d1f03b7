package com.weldano.ailayer.utils

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

class OpenSettingsAction(private val activity: AppCompatActivity) : (DialogFragment) -> Unit {
    /**
     * Opens this app's details settings, where permissions are granted, then dismisses the dialog.
     */
    override fun invoke(dialog: DialogFragment) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
        dialog.dismiss()
    }
}
