/*
 * BaseRes payload of OS and app versions, where osType is "aos" unless another value is given.
 */
package com.weldano.minit.webview.command

data class DeviceInfoResParams(
    val osVersion: String,
    val appVersion: String,
    val osType: String = "aos"
) : BaseRes()
