/*
 * Reports connection flags as a BaseRes; by default Wi-Fi is on and cellular is off.
 */
package com.weldano.minit.webview.command

data class NetworkStateResParams(
    val isCellConnected: Boolean = false,
    val isWifiConnected: Boolean = true
) : BaseRes()
