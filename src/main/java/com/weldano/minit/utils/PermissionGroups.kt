/*
 * Groups runtime permission names by feature, choosing names by SDK level where they differ. It
 * also checks whether a context already holds a whole group. Each getter builds a new array on
 * every call, ready to pass to hasPermissions.
 */
package com.weldano.minit.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

object PermissionGroups {
    /** The object itself, for callers that reach it as `PermissionGroups.instance`. */
    val instance: PermissionGroups get() = this

    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        // Returns true only if every entry is granted. An empty array gives true, and a single
        // denied entry gives false.
        return permissions.all {
            ContextCompat.checkSelfPermission(
                context,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun getCameraPermissions(): Array<String> {
        return arrayOf(Manifest.permission.CAMERA)
    }

    fun getContactsPermissions(): Array<String> {
        return arrayOf(Manifest.permission.READ_CONTACTS)
    }

    /**
     * Reading the images to attach: READ_MEDIA_IMAGES from API 33 (TIRAMISU), READ_EXTERNAL_STORAGE below.
     */
    fun getStoragePermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    fun getLocationPermissions(): Array<String> {
        return arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    fun getPhoneStatePermissions(): Array<String> {
        // From API 30 (R) the group adds READ_PHONE_NUMBERS; below that it holds only
        // READ_PHONE_STATE and CALL_PHONE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_NUMBERS
            )
        } else {
            arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
        }
    }

    fun getPhoneNumberPermissions(): Array<String> {
        // API 30 and up asks for READ_PHONE_NUMBERS alone; older levels ask for READ_PHONE_STATE
        // in its place.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            arrayOf(Manifest.permission.READ_PHONE_NUMBERS)
        } else {
            arrayOf(Manifest.permission.READ_PHONE_STATE)
        }
    }

    /**
     * Callers must check for API 33 (TIRAMISU) before calling, since POST_NOTIFICATIONS does not
     * exist as a runtime permission below it.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun getNotificationPermissions(): Array<String> {
        return arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    }
}
