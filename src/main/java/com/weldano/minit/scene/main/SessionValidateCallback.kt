/*
 * Takes the nullable result of the session check, logs the elapsed time, then starts the view
 * model's first landing.
 */
package com.weldano.minit.scene.main

import com.weldano.minit.utils.DebugLog

internal class SessionValidateCallback(
    private val vm: MainViewModel,
    private val activity: MainActivity
) : (Boolean?) -> Unit {
    fun onSessionValidated(isValidate: Boolean?) {
        DebugLog.instance.logElapsed("zipSessionAndAppValidate")
        // Null counts as invalid; only true is passed as true.
        vm.onFirstLanding(activity, isValidate == true)
    }

    override fun invoke(isValidate: Boolean?) {
        onSessionValidated(isValidate)
    }
}
