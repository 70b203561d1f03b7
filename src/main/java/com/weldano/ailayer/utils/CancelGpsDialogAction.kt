/*
 * Negative-button handler for the GPS dialog; it only dismisses the dialog passed in.
 */
package com.weldano.ailayer.utils

import androidx.fragment.app.DialogFragment

val CancelGpsDialogAction = { dialog: DialogFragment ->
    dialog.dismiss()
}
