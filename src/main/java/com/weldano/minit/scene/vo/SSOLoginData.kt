/*
 * Serializable pair of an SSO login ID and its isReal flag.
 */
package com.weldano.minit.scene.vo

import java.io.Serializable

@Suppress("serial")
data class SSOLoginData(
        val isReal: Boolean,
        val ssoID: String
) : Serializable{
}
