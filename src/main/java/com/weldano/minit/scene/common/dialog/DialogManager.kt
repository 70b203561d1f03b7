package com.weldano.minit.scene.common.dialog

import java.util.Collections

/**
 * Dialog Manager
 * for keeping
 *
 */
internal object DialogManager {
    /**
     * Synchronized so add, remove and clear are each atomic; iteration works on a copy.
     */
    private val dialogs: MutableList<BaseDialog> = Collections.synchronizedList(ArrayList<BaseDialog>())

    //keep to list
    internal fun register(dialog: BaseDialog) {
        dialogs.add(dialog)
    }

    //unregister the target dialog.
    internal fun unregister(dialog: BaseDialog) {
        dialogs.remove(dialog)
    }

    //dismiss other low priority dialogs
    internal fun dismissLowPriority() {
        // Copied first because dismissing leads to unregister, which edits this list.
        val listCopy = ArrayList(dialogs)
        dialogs.clear()
        // dialogs with priority 1 stay registered, the others are dismissed
        listCopy.forEach {
            if (it.priority == 1) {
                dialogs.add(it)
            } else {
                if (it.isShowing) it.dismiss()
            }
        }
    }
}
