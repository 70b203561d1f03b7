/*
 * Applies each state from the view model's code flow to the activity's bottom sheet; before
 * expanding, it flags loading, starts the benefit page and waits 300 ms.
 */
package com.weldano.minit.scene.main

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

internal suspend fun CollectBottomSheetState(vm: MainViewModel, activity: MainActivity) {
    vm.codeSharedFlow.collectLatest {
        //페이지 리프레쉬 후 딜레이를 줌...
        if(it == BottomSheetBehavior.STATE_EXPANDED) {
            activity.isPreBottomSheetWebViewLoading = true
            activity.binding.bottomSheetWebView.loadUrl(vm.benefitUrl)
            // If a newer state arrives during this wait, collectLatest cancels this block and the
            // older state is never applied.
            delay(300L)
        }
        activity.bottomSheetBehavior?.state = it
    }
}
