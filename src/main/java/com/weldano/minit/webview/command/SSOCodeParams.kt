/*
 * Builds an SSO result by reading named keys out of a string map of response parameters, with the
 * state supplied separately by the caller. Each missing key falls back to an empty string, or to 0
 * for ist.
 */
package com.weldano.minit.webview.command

import java.util.HashMap

import util.SmsUtil

class SSOCodeParams(params: HashMap<String, String>, state: String): BaseRes() {
    val tokenType: String
    val error: String
    val errorDescription: String
    val ist: Int
    val ssoLoginId: String
    val state: String
    val authorizationCode: String

    init {
        tokenType = params["token_type"] ?: ""
        error = params["error"] ?: ""
        errorDescription = params["error_description"] ?: ""
        // ist is converted with SmsUtil.parseInt only when the key is present; if the key is
        // absent, it stays 0.
        ist = params["ist"]?.let { SmsUtil.parseInt(it) } ?: 0
        ssoLoginId = params["sso_session_id"] ?: ""
        this.state = state
        authorizationCode = params["authorization_code"] ?: ""
    }
}
