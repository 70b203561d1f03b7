package com.weldano.ailayer.utils

import android.Manifest
import androidx.appcompat.app.AppCompatActivity
import com.weldano.ailayer.features.common.BaseContactActivity

object PermissionUtils {
    /**
     * Asks for fine/coarse location and reports whether either was granted. A host that is not a
     * BaseContactActivity has no launcher, which counts as denied.
     */
    fun getLocationPermission(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
        val host = activity as? BaseContactActivity ?: return callback(false)
        host.locationPermissionCallback = callback
        host.multiplePermissionsLauncher.launch(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        )
    }

    /**
     * Shows the GPS-disabled dialog (with its shortcut to the location settings) and calls back
     * when it is dismissed.
     */
    fun getGpsEnable(activity: AppCompatActivity, callback: () -> Unit) {
        GpsDisabledDialogCoroutine(activity, callback).show()
    }
}
