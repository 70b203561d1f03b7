package com.weldano.minit.scene.main

import android.view.View
import com.weldano.minit.utils.SessionStore

internal class HideLoadingAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {


        // Every call also marks the first run as over; the login state stays as it is.
        activity.binding.overlayLayout.visibility = View.GONE
        SessionStore.instance.isFirstRun = false
    }
}
