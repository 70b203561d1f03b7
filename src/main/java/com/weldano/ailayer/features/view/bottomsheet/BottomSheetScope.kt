/*
 * Gives the common view-model logic a coroutine scope tied to BottomSheetViewModel's lifetime;
 * onNothing only logs.
 */
package com.weldano.ailayer.features.view.bottomsheet

import androidx.lifecycle.viewModelScope
import com.weldano.ailayer.features.common.CommonViewModel

class BottomSheetScope(viewModel: BottomSheetViewModel) : CommonViewModel(viewModel.viewModelScope) {
    override fun onNothing() {
        log("nothing")
    }
}
