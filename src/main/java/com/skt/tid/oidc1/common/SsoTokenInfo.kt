/*
 * Serializable token paired with a creation-date string, sorted by that string in descending
 * order.
 */
package com.skt.tid.oidc1.common

import java.io.Serializable

class SsoTokenInfo : Serializable, Comparable<SsoTokenInfo> {
    var token = ""
    var createDate = ""

    override fun compareTo(other: SsoTokenInfo): Int {
        val otherDate = other.createDate

        return if (createDate == otherDate){
            return 0
        } else {
            // Operands reversed: "b" sorts before "a".
            otherDate.compareTo(createDate)
        }
    }
}
