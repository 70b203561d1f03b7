/*
 * Hands the outcome of sending a log batch to the repository: the batch's ids on success, and no
 * ids on failure.
 */
package com.skt.tid.common

import com.skt.tid.common.callback.Callback
import com.skt.tid.common.data.ConvertData

class LogCallback(
    val logData: ConvertData,
    val parent: SsoCommon,
    val sendResultHandler: SendResultHandler
) : Callback {

    override fun onSuccess(statusCode: Int) {
        // Ids are turned into integers and joined with commas, so 3 and 7 give "3,7".
        val ids = logData.id!!.map { it.toInt() }.joinToString(",")
        parent.repository.updateLogs(ids, sendResultHandler)
    }

    override fun onFailure(errorCode: Int, e: Exception?) {
        val emptyIds = ""
        parent.repository.updateLogs(emptyIds, sendResultHandler)
    }
}
