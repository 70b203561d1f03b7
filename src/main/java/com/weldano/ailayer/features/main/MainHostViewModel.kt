package com.weldano.ailayer.features.main

import androidx.lifecycle.ViewModel
import com.weldano.ailayer.features.common.CommonViewModel

/** ALMainActivity 의 ViewModel. 브릿지 상태는 viewModelScope 에서 동작합니다. */
class MainHostViewModel : ViewModel() {
    val bridgeState: CommonViewModel = MainViewModel(this)
}
