package ga

import com.weldano.minit.scene.common.dialog.DialogManager
import com.weldano.minit.utils.DebugLog

/**
 * Bookkeeping of the free SMS screens' notice dialogs: log() notes that a notice is about to be shown, clear()
 * closes the other dialogs still open (all but those of priority 1) before an error notice.
 */
object DialogLogger {
    fun log() {
        DebugLog.logDebug("notice dialog shown")
    }

    fun clear() {
        DialogManager.dismissLowPriority()
    }
}
