/*
 * Groups the nudge message fields; every property is nullable, so any may be absent.
 */
package com.weldano.minit.webview.command

data class ShowNudgeMessageParams(
        val messageNudgingId : String?,
        val mainMsg: String?,
        val subMsg: String?,
        val imageUrl : String?,
        val imageAlt : String?,
        val routeType : String?,
        val sceneId : String?,
) : BaseReq()
