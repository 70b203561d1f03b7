package com.weldano.minit.scene.main

import android.view.View
import com.weldano.minit.utils.SessionStore

internal class HideLoadingAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {


        // Every call also sets both SessionStore flags to false.
        activity.binding.overlayLayout.visibility = View.GONE
        SessionStore.instance.isLoggedIn = false
        SessionStore.instance.isFirstRun = false
    }
}
