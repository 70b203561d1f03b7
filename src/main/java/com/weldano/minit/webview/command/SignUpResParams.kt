/*
 * Bundles the OS, build and token fields into one BaseRes subclass.
 */
package com.weldano.minit.webview.command

/**
 * All eleven properties are non-null strings with no defaults, so each must be supplied.
 */
data class SignUpResParams(
    val uniqueKey: String,
    val xtVid : String,
    val osType: String,
    val osVersion: String,
    val buildModel: String,
    val widgetYn: String,
    val autoLoginYn: String,
    val buildVersionRelease: String,
    val tokenId: String,
    val access_token: String,
    val refresh_token: String,
) : BaseRes()
