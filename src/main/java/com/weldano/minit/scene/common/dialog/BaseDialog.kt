/*
 * Guards Dialog show and dismiss against a missing or finishing activity and tracks shown dialogs
 * in DialogManager. Show registers the dialog and installs a dismiss listener that unregisters it.
 * showExclusively first dismisses every registered dialog whose priority is not 1.
 */
package com.weldano.minit.scene.common.dialog

import android.content.Context
import android.content.DialogInterface
import android.app.Dialog
import com.weldano.minit.utils.findActivity

/**
 * Base Dialog that skips show and dismiss while its activity is missing or finishing.
 */
@Suppress("MemberVisibilityCanBePrivate")
open class BaseDialog : Dialog {
    /**
     * Only the value 1 keeps a dialog open through another dialog's showExclusively; the default 0
     * and any other value get it dismissed.
     */
    var priority = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    private fun isActivityFinishing(): Boolean {
        return (context.findActivity() == null || context.findActivity()?.isFinishing == true)
    }

    private fun onDismissed(dialog: BaseDialog, di: DialogInterface) {
        DialogManager.unregister(dialog)
    }

    /**
     * Remove previous Dialog and show current one.
     */
    fun showExclusively() {
        DialogManager.dismissLowPriority()
        this.show()
    }

    override fun dismiss() {
        if (!this.isActivityFinishing()) {
            super.dismiss()
        }
    }

    override fun show() {
        // Any exception from showing is swallowed, and the dialog then stays unshown.
        try {
            if (!this.isActivityFinishing()) {
                super.show()
                DialogManager.register(this)
                super.setOnDismissListener { onDismissed(this, it) }
            }
        } catch (e: Exception) {
            // nothing
        }
    }
}
