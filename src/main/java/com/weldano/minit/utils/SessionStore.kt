package com.weldano.minit.utils

/**
 * Held in memory only. Every field returns to its default when the process restarts.
 */
object SessionStore {
    /** The object itself, for callers that reach it as `SessionStore.instance`. */
    val instance: SessionStore get() = this
    /* 최초 구동 여부 */
    var isFirstRun = false

    /* 로그인 상태 여부 */
    var isLoggedIn = false

    /* FCM 등록 구동 여부 */
    var isPushEnabled = false

    /* UserId */
    var userId: String? = null

    /* AccessToken */
    var accessToken: String? = null

    /** RefreshToken */
    var refreshToken: String? = null
}
