package com.weldano.ailayer.utils

import androidx.fragment.app.DialogFragment

// Shared action to dismiss any dialog
val DismissDialogAction = { dialog: DialogFragment ->
    dialog.dismiss()
}
