/*
 * Hosts a contact picker, runtime permission requests and a resume-time refresh for subclassing
 * activities. Each request pairs a launcher registered at construction with a nullable callback
 * field: callers store the callback, launch, and a private handler forwards the result to
 * whichever callback is stored when it arrives. On resume, a set AppStateFlags.enabled flag
 * triggers jsOnRefresh on the last visible fragment or on the activity.
 */
package com.weldano.ailayer.features.common

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.weldano.ailayer.StyleIds
import com.weldano.ailayer.utils.AppStateFlags
import com.weldano.ailayer.utils.extension.findLastVisibleFragment

abstract class BaseContactActivity : AppCompatActivity(), Refreshable, PermissionHost, ContactPickerHost {

    /**
     * Receives (code, name, number): 0 with both strings on success, 1400 for an unreadable row or
     * a failed query, and 1500 when no result comes back.
     */
    var contactPickerCallback: ((Int, String?, String?) -> Unit)? = null
    var permissionCallback: ((Boolean) -> Unit)? = null

    var locationPermissionCallback: ((Boolean) -> Unit)? = null

    val brightnessObserver by lazy { WindowObserverLambda(this)() }

    /**
     * Registering during construction meets the rule that result launchers must be registered
     * before the activity starts.
     */
    val contactPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onContactPicked(it)
        }

    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

    val multiplePermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onLocationPermissionResult(it)
        }

    private fun onContactPicked(result: ActivityResult) {
        val uri = result.data?.data

        if (result.resultCode == RESULT_OK && uri != null) {
            try {
                applicationContext.contentResolver.query(
                    uri,
                    arrayOf(
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    ),
                    null,
                    null,
                    null
                ).use { cursor ->
                    cursor ?: return contactPickerCallback?.invoke(1400, null, null) ?: Unit

                    val nameIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                    val numberIndex =
                        cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

                    // getColumnIndex gives -1 for a missing column, so the row is read only when
                    // both columns exist and a first row is present.
                    if (nameIndex != -1 && numberIndex != -1 && cursor.moveToFirst()) {
                        val name = cursor.getString(nameIndex)
                        // Only dashes are removed, so "010-1234-5678" becomes "01012345678" while
                        // spaces or other separators stay.
                        val number = cursor.getString(numberIndex).replace("-", "")

                        contactPickerCallback?.invoke(0, name, number)
                    } else {
                        contactPickerCallback?.invoke(1400, null, null)
                    }
                }
            } catch (e: Exception) {
                contactPickerCallback?.invoke(1400, null, null)
            }
        } else {
            contactPickerCallback?.invoke(1500, null, null)
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        permissionCallback?.invoke(isGranted)
    }

    private fun onLocationPermissionResult(permissions: Map<String, Boolean>) {
        val isCoarse = permissions[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
        val isFine = permissions[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
        // Either grant is enough, and a missing key counts as not granted, so a map holding only
        // coarse=true yields true.
        val isGranted = isFine || isCoarse
        locationPermissionCallback?.invoke(isGranted)
    }

    fun pickContact(callback: (Int, String?, String?) -> Unit) {
        // On Android 11 the picker needs READ_CONTACTS when the app declares it
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            val requiredPermissions =
                packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            if (requiredPermissions?.contains(Manifest.permission.READ_CONTACTS) == true
                && checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {

                // The picker is not launched on this path; the stored permissionCallback receives
                // the grant result and holds the original callback.
                permissionCallback = ContactPickHandler(this@BaseContactActivity, callback);
                permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                return
            }
        }

        contactPickerCallback = callback

        val intent = Intent(
            Intent.ACTION_PICK,
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        )

        contactPickerLauncher.launch(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the extra style is already part of the theme when the
        // window is set up.
        theme.applyStyle(StyleIds.OptOutEdgeToEdgeEnforcement, false)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (AppStateFlags.enabled) {
            // The flag is cleared before the target is resolved, so one setting of the flag leads
            // to at most one refresh attempt.
            AppStateFlags.enabled = false

            val fragment = supportFragmentManager.findLastVisibleFragment()
            val refreshable =
                if (fragment != null) fragment as? Refreshable ?: return else this

            refreshable.jsOnRefresh()
        }
    }
}
