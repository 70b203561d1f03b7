/*
 * Holds the endpoint paths as compile-time constants, because Retrofit annotations such as @GET
 * accept only constant values.
 */
package com.weldano.minit.model

/**
 * API URL
 */

object NetworkUrl {
    const val URL_USER_SESSION = "/native/v1/user/sessions"
    const val URL_WEB_LOGIN_NEW = "/api/v2/user/login"
    const val URL_OLD_APP_VERSION = "/api/app-version"
    const val URL_OLD_APP_MODE = "/api/renewal/open"
    const val URL_APP_VERSION = "/api/v6/common/app-version"
    const val URL_SESSION_INFORMATION = "/native/v1/common/sessions"
    const val URL_ADMIN_BANNER = "/api/banner/admin"
    const val URL_FLOW_CONTROL = "/api/v6/flow-control"
    const val URL_BALANCES = "/native/v1/my-t/balances"
    const val URL_WIDGET_REMAINS = "/api/widget/remains"
    const val URL_APP_NOTICE = "/api/app-notice"
    const val URL_5G_CONVERTIBLE = "/native/core-recharge/v1/5g-convertible-data"
    /**
     * This path is used by three ApiList methods that differ only in HTTP verb.
     */
    const val URL_5G_CONVERSIONS = "/native/core-recharge/v1/5g-data-conversions"
    const val URL_FCM = "/native/core-auth/v1/add-fcm-user-info"
    /**
     * Unlike the others, this path has no leading slash. Retrofit therefore resolves it relative
     * to the base URL's path instead of from the host root.
     */
    const val URL_CERT_INFO = "native/v1/cert/info"
    const val URL_SPLISH_IMAGE = "/api/splash"
    const val URL_FILE_UPLOAD = "/api/uploads"
    const val URL_WELCOME_MSG = "/api/home/welcome"
    const val URL_TOS_BANNER = "/api/banner/tos"
    const val URL_HOME_NOTICE = "/api/home/notice"
}
