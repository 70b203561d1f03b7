/*
 * A logged-in user goes straight to the main web page; otherwise the main web view gets "getMdn"
 * with code -1.
 */
package com.weldano.minit.scene.main

internal class MainWebStateAction(
    private val userIsLoggedIn: Boolean,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        when {
            userIsLoggedIn -> activity.moveToMainWeb()
            else -> activity.binding.mainWebView.sendCommand("getMdn", -1)
        }
    }
}
