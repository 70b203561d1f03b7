/*
 * Holds a transaction_id and client_id pair that Gson serializes under those snake_case keys. Both
 * values are non-null and private, so equality, hashing and the StringBuilderUtils-based toString
 * are the only ways they are read outside Gson.
 */
package com.skt.tid.view.vo

import com.google.gson.annotations.SerializedName
import com.skt.tid.StringBuilderUtils

internal class PollingCancel(
    @SerializedName("transaction_id") private val transactionId: String,
    @SerializedName("client_id") private val clientId: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PollingCancel) return false
        if (transactionId != other.transactionId) return false
        if (clientId != other.clientId) return false
        return true
    }
    /**
     * Folds both fields in the order equals compares them, so equal objects share a hash.
     */
    override fun hashCode(): Int {
        var result = transactionId.hashCode()
        result = 31 * result + clientId.hashCode()
        return result
    }
    override fun toString(): String = StringBuilderUtils.builderOf("PollingCancel(transactionId=")
        .append(transactionId)
        .append(", clientId=").append(clientId)
        .append(')').toString()
}
