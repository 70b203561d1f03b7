package com.weldano.minit.webview.command

/**
 * Extends neither BaseReq nor BaseRes, and every field may be null.
 */
data class NudgeMsgParam(
    // 여정
    var routeType: String?,

    // 여정을 통해 현재 특정한 이벤트가 발생함을 알려주는 변수
    var messageNudgingId: String?,

    var sceneId: String?
)
