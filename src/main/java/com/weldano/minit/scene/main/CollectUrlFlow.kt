/*
 * Logs each URL the view model's event flow emits and loads it into the help web view.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.utils.DebugLog
import kotlinx.coroutines.flow.collectLatest

internal suspend fun CollectUrlFlow(vm: MainViewModel, activity: MainActivity) {
    vm.eventSharedFlow.collectLatest {
        DebugLog.instance.logDebug("loadUrlFlow: $it")
        activity.binding.helpWebView.loadUrl(it)
    }
}
