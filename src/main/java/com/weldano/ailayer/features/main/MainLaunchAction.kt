/*
 * Callable action that, when invoked, launches a coroutine in the loading view's lifecycle scope
 * and emits true into the activity's loadingFlow.
 */
package com.weldano.ailayer.features.main

import androidx.lifecycle.lifecycleScope
import com.weldano.ailayer.features.view.LoadingView
import kotlinx.coroutines.launch

class MainLaunchAction(
    private val lifecycleOwner: LoadingView,
    private val activity: ALMainActivity
) : () -> Unit {
    
    override fun invoke() {
        lifecycleOwner.lifecycleScope.launch {
            activity.loadingFlow.emit(true)
        }
    }
}
