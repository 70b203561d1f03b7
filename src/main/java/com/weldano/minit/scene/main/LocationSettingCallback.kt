/*
 * Sends "currentLocation" with 401 to the main web view on every call; the isGranted argument does
 * not change the result.
 */
package com.weldano.minit.scene.main

internal class LocationSettingCallback(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) = sendLocationToWeb(isGranted)

    private fun sendLocationToWeb(isGranted: Boolean) {
        val webView = activity.binding.mainWebView
        webView.sendCommand("currentLocation", 401)
    }
}
