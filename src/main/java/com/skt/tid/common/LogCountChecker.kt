/*
 * Starts sending pending logs only when the repository counts at least one stored log for the
 * server.
 */
package com.skt.tid.common

class LogCountChecker(val parent: SsoCommon, val server: String) {
    suspend fun perform() {
        val repository = parent.repository
        val count = repository.countLogs(server)
        if (count > 0) {
            parent.sendPendingLogs()
        }
    }
}
