/*
 * View model bound to the host view model's scope whose contents-visible hook does nothing.
 */
package com.weldano.ailayer.features.main

import androidx.lifecycle.viewModelScope
import com.weldano.ailayer.features.common.CommonViewModel

class MainViewModel(viewModel: MainHostViewModel) : CommonViewModel(viewModel.viewModelScope) {

    override fun onContentsVisible() {}
}
