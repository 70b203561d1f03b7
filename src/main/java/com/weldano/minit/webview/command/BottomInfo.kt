/*
 * Holds bottom-bar data sent as a BaseReq: a flag, an optional button action and tab index, plus
 * optional nested line and landing details.
 */
package com.weldano.minit.webview.command

import java.io.Serializable

/**
 * Both nested classes are also Serializable, or Java serialization would fail whenever they are
 * set.
 */
data class BottomInfo(
    val isEnglishTworld:Boolean,
    val myButtonAction: String?,
    val tabIndex: Int?,
    val lineInfo: LineInfo?,
    val landingInfo: LandingInfo?,
) : BaseReq(), Serializable {
    data class LineInfo(
        val status: Int,
        val lineMainTitle: String?,
        val isMultiLine: Boolean,
        val lineDetailsHighlight: String?,
        val lineDetails: String?,
    ) : Serializable

    data class LandingInfo(
        val login: String?,
        val simpleLogin: String?,
        val signUp: String?,
        val registerLine: String?,
        val selectMobileLine: String?,
        val korTworld: String
    ) : Serializable
}
