package com.weldano.ailayer.utils

import android.content.Intent
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

class OpenLocationSettingsAction(private val activity: AppCompatActivity) : (DialogFragment) -> Unit {
    /**
     * Starts the system location settings first, then dismisses the dialog that triggered it.
     */
    override fun invoke(dialog: DialogFragment) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        activity.startActivity(intent)
        dialog.dismiss()
    }
}
