/*
 * Response payload of coordinates extending BaseRes, where each omitted argument falls back to its
 * fixed default.
 */
package com.weldano.minit.webview.command

data class GpsResParams(val latitude: Double = 37.40602010101, val longitude: Double = 127.0983097797011): BaseRes()
