package com.skt.tid.constants

/**
 * Values of the authorize request parameters display, grant_type, prompt and acr_values.
 */
object AuthorizeConstants {
    enum class DISPLAY(val type: String) { APPVIEW("appview"), NATIVEVIEW("nativeview"), WEBVIEW("webview") }

    enum class GRANT(val type: String) { CODE("authorization_code"), REFRESH_TOKEN("refresh_token") }

    enum class PROMPT(val type: String) { LOGIN("login"), SCOPE("scope") }

    enum class ACR(val type: String) { JOIN("join"), LOGIN("login"), POC("poc") }
}
