package com.weldano.ailayer.features.view.bottomsheet

import androidx.lifecycle.ViewModel
import com.weldano.ailayer.features.common.CommonViewModel

/** WebBottomSheetFragment 의 ViewModel */
class BottomSheetViewModel : ViewModel() {
    val scope: CommonViewModel = BottomSheetScope(this)
}
