package com.weldano.ailayer.features.sub

import androidx.lifecycle.ViewModel
import com.weldano.ailayer.features.common.CommonViewModel

/** ALSubWebActivity 의 ViewModel */
class SubHostViewModel : ViewModel() {
    val subViewModel: CommonViewModel = SubViewModel(this)
}
