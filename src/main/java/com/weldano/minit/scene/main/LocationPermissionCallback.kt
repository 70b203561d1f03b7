/*
 * Reacts to a location permission result. If permission is granted, the activity updates the
 * location. Otherwise a permission guide dialog shows the location message, and its callback, a
 * LocationRationaleCallback, sends "currentLocation" with 401 to the main web view.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.StringResourceIds
import com.weldano.minit.extension.resIdToString
import com.weldano.minit.scene.common.dialog.CommonDialogs

internal class LocationPermissionCallback(private val activity: MainActivity) : (Boolean, Array<String>, IntArray) -> Unit {
    override fun invoke(
        isPermissionGranted: Boolean,
        permissions: Array<String>,
        grantResults: IntArray
    ) = onLocationPermissionResult(isPermissionGranted, permissions, grantResults)


    private fun onLocationPermissionResult(
        isPermissionGranted: Boolean,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when {
            // Only the combined granted flag picks the branch; the permissions and grantResults
            // arrays are passed through but never read.
            isPermissionGranted -> {
                activity.updateLocation()
            }
            else -> {
                val message = StringResourceIds.permission_allow_message_location.resIdToString()
                val rationaleCallback = LocationRationaleCallback(activity)
                val dialog = CommonDialogs.createPermissionGuideDialog(activity, message, rationaleCallback)
                dialog.show()
            }
        }
    }

}
