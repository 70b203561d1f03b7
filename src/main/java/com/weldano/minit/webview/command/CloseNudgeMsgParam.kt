/*
 * Mutable holder for one nullable messageNudgingId; it extends no base class.
 */
package com.weldano.minit.webview.command

data class CloseNudgeMsgParam(
    var messageNudgingId: String?
)
