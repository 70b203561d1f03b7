/*
 * Collects tabFlow and lets the bottom sheet be dragged only when the emitted value and
 * foreignerFlow's current value are both true; in every other case dragging is turned off.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.utils.DebugLog
import kotlinx.coroutines.flow.collectLatest

internal class SheetEnabledCollector(
    private val viewModel: MainViewModel,
    private val activity: MainActivity
) {
    suspend fun collectSheetEnabled() {
        viewModel.tabFlow.collectLatest { showSheet ->
            DebugLog.instance.logDebug("myBtnAndSheetEnabled = $showSheet")
            // foreignerFlow is read once per tabFlow emission, so a change to it alone does not
            // re-run this check.
            if (viewModel.foreignerFlow.value) {
                activity.activateBottomSheetDraggable(showSheet)
            } else {
                activity.activateBottomSheetDraggable(false)
            }
        }
    }
}
