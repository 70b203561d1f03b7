/*
 * Wires both outcomes of an old-app-mode request to one continuation: data goes to
 * OldAppModeDataHandler and errors go to OldAppModeErrorHandler, so the caller can suspend until
 * one of them resumes it.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.model.remote.TWorldAPI
import kotlin.coroutines.Continuation

internal class OldAppModeSubscriber(
    private val continuation: Continuation<Unit>,
    private val activity: MainActivity
) : (TWorldAPI.OldAppMode) -> Unit {

    override fun invoke(oldApp: TWorldAPI.OldAppMode) = registerCallbacks(oldApp)

    private fun registerCallbacks(oldApp: TWorldAPI.OldAppMode) {
        oldApp.onDataReceived(OldAppModeDataHandler(continuation))
        oldApp.onError(OldAppModeErrorHandler(activity, continuation))
    }
}
