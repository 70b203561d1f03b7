/*
 * Pairs runtime permission requests with per-request callbacks. requestPermissions stores the
 * callback under its request code and asks the system. The activity must forward its own result
 * callback to onRequestPermissionsResult, which runs the matching callback once, removes it, and
 * returns whether it handled the code.
 */
package com.weldano.minit.utils

import android.content.pm.PackageManager
import android.util.SparseArray

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

class PermissionRequester(private val activity: AppCompatActivity) {
    /**
     * A second request with the same code replaces the earlier pending callback.
     */
    private val callbacks = SparseArray<(allGranted: Boolean, permissions: Array<out String>, grantResults: IntArray) -> Unit>()

    private fun allGranted(grantResults: IntArray): Boolean {
        // An empty result array counts as not granted.
        if (grantResults.isEmpty()) return false
        // A single denial makes the whole result false.
        for (result in grantResults) if (result == PackageManager.PERMISSION_DENIED) return false
        return true
    }

    fun requestPermissions(requestCode: Int, permissionList: Array<String>, resultCallback: (allGranted: Boolean, permissions: Array<out String>, grantResults: IntArray) -> Unit) {
        callbacks.append(requestCode, resultCallback)
        ActivityCompat.requestPermissions(activity, permissionList, requestCode)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        callbacks.get(requestCode)?.let {
            it(allGranted(grantResults), permissions, grantResults)
            // Removing it means a repeated result for this code returns false.
            callbacks.delete(requestCode)
            return true
        }
        return false
    }
}
