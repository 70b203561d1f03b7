/*
 * Dismisses the dialog it receives and then resumes a suspended coroutine with Unit, so a caller
 * can wait until the dialog closes.
 */
package com.weldano.minit.scene.main

import android.app.Dialog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DialogDismissCallback(private val continuation: Continuation<Unit>) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) = dismissAndResume(dialog)

    private fun dismissAndResume(dialog: Dialog) {
        dialog.dismiss()
        continuation.resume(Unit)
    }
}
