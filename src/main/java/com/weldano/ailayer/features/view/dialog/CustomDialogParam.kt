package com.weldano.ailayer.features.view.dialog

/**
 * Holds the texts and callbacks CustomDialogFragment copies into its dialog; every field defaults
 * to null, meaning that part is not set.
 */
data class CustomDialogParam(
    var title: String? = null,
    var message: String? = null,
    var positiveButtonText: String? = null,
    var positiveButtonClickListener: ((CustomDialogFragment) -> Unit)? = null,
    var negativeButtonText: String? = null,
    var negativeButtonClickListener: ((CustomDialogFragment) -> Unit)? = null,
    var onDismissListener: (() -> Unit)? = null
) {
}
