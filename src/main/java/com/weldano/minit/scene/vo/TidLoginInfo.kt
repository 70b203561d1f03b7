/*
 * Holds TID tokens and subscriber identifiers copied from either an auth response or a token
 * response, with every field defaulting to an empty string.
 */
package com.weldano.minit.scene.vo

import com.skt.tid.network.response.TidAuthInfo
import com.skt.tid.network.response.TidTokenInfo

class TidLoginInfo {
    var idToken: String = ""
    var accessToken: String = ""
    var refreshToken: String = ""
    var subsId: String = ""
    var sub: String = ""

    constructor()

    constructor(authInfo: TidAuthInfo) {
        idToken = authInfo.idToken
        accessToken = authInfo.accessToken
        refreshToken = authInfo.refreshToken
        // A null subsId is stored as an empty string.
        subsId = authInfo.subsId ?: ""
        sub = authInfo.sub
    }

    constructor(tokenInfo: TidTokenInfo) {
        // A token response gives no ID token here, so it stays empty.
        idToken = ""
        accessToken = tokenInfo.accessToken
        refreshToken = tokenInfo.refreshToken
        subsId = tokenInfo.subsId ?: ""
        sub = tokenInfo.sub
    }
}
