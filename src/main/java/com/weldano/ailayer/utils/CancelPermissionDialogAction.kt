/*
 * Negative-button handler for the permission dialog; it only dismisses the dialog passed in.
 */
package com.weldano.ailayer.utils

import androidx.fragment.app.DialogFragment

val CancelPermissionDialogAction = { dialog: DialogFragment ->
    dialog.dismiss()
}
