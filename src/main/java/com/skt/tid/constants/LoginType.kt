package com.skt.tid.constants

/**
 * How the user last signed in; kept in the preferences as [type].
 */
enum class LoginType(val type: String) {
    APP_TO_APP_LOGIN("app_to_app"),
    APP_TO_WEB("app_to_web"),
    ID_PWD_LOGIN("id_pwd"),
    LOGOUT("logout"),
    TID_BIZ("tid_biz"),
    UNKNOWN("unknown");

    fun isLogin(): Boolean = this == APP_TO_APP_LOGIN || this == APP_TO_WEB || this == ID_PWD_LOGIN

    companion object {
        fun getType(type: String?): LoginType = values().firstOrNull { it.type == type } ?: UNKNOWN
    }
}
