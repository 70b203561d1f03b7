/*
 * View model sharing its host's scope; when contents become visible, it pushes Unit into
 * contentsVisibleEvents from a coroutine in that scope.
 */
package com.weldano.ailayer.features.sub

import androidx.lifecycle.viewModelScope
import com.weldano.ailayer.features.common.CommonViewModel
import kotlinx.coroutines.launch

class SubViewModel(val hostViewModel: SubHostViewModel) : CommonViewModel(hostViewModel.viewModelScope) {

    override fun onContentsVisible() {
        hostViewModel.viewModelScope.launch {
            contentsVisibleEvents.tryEmit(Unit)
        }
    }
}
