/*
 * Holds a transaction_id and status pair that Gson serializes under those keys. Both values are
 * non-null and private, so equality, hashing and the StringBuilderUtils-based toString are the
 * only ways they are read outside Gson.
 */
package com.skt.tid.view.vo

import com.google.gson.annotations.SerializedName
import com.skt.tid.StringBuilderUtils

internal class PollingConfirm(
    @SerializedName("transaction_id") private val transactionId: String,
    @SerializedName("status") private val status: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PollingConfirm) return false
        if (transactionId != other.transactionId) return false
        if (status != other.status) return false
        return true
    }
    /**
     * Folds both fields in the order equals compares them, so equal objects share a hash.
     */
    override fun hashCode(): Int {
        var result = transactionId.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }
    override fun toString(): String = StringBuilderUtils.builderOf("PollingConfirm(transactionId=")
        .append(transactionId)
        .append(", status=").append(status)
        .append(')').toString()
}
