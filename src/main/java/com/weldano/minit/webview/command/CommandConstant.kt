/*
 * Compile-time string key constants for the command, callback, params, session and randomCode
 * fields.
 */
package com.weldano.minit.webview.command

object CommandConstant {
    const val COMMAND = "command"
    const val CALLBACK = "callback"
    const val PARAMS = "params"
    const val SESSION = "session"
    const val RANDOM_CODE = "randomCode"
}
