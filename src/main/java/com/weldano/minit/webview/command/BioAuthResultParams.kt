/*
 * Carries one authenticationInfo string back as a BaseRes result.
 */
package com.weldano.minit.webview.command

data class BioAuthResultParams(
    val authenticationInfo:String
):BaseRes()
