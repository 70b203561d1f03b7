/*
 * Dialog callback that sends the "currentLocation" command with code 401 to the main web view,
 * whatever boolean it receives.
 */
package com.weldano.minit.scene.main

internal class LocationRationaleCallback(private val activity: MainActivity) : (Boolean) -> Unit {

    override fun invoke(isGranted: Boolean) = onLocationRationaleConfirmed(isGranted)

    private fun onLocationRationaleConfirmed(isGranted: Boolean) {
        val webView = activity.binding.mainWebView
        webView.sendCommand("currentLocation", 401)
    }
}
