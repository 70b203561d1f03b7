package com.skt.tid.oidc1.common

import java.io.Serializable

class TokenInfo2 : Serializable, Comparable<TokenInfo2> {
    var token = ""
    var createDate = ""

    override fun compareTo(other: TokenInfo2): Int {
        val otherDate = other.createDate

        return if (createDate == otherDate){
            return 0
        } else {
            otherDate.compareTo(createDate)
        }
    }
}
