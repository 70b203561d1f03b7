/*
 * Owns the log store for one context and sends its stored logs to a statistics server chosen from
 * a host string. The chosen server is kept in the shared statDomain, which the constructor or
 * ServerSetter.applyHost sets. initialize counts logs for that server on an IO coroutine and calls
 * sendPendingLogs if any exist. sendPendingLogs runs at most one shared job, which queries the
 * logs, turns them into JSON and passes them to LoggerTransferTask with a LogCallback. sendLogJob
 * is shared by every instance and is guarded by a lock on the companion object.
 */
package com.skt.tid.common

import android.content.Context
import com.google.gson.GsonBuilder
import com.skt.tid.common.network.LoggerTransferTask
import com.skt.tid.common.repository.LogRepository
import com.skt.tid.common.utils.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SsoCommon(val context: Context, var host: String?) {
    var transferTask: LoggerTransferTask? = null
    companion object {
        @JvmStatic
        var sendLogJob: Job? = null
        val serverSetter = ServerSetter()

        @JvmStatic
        var statDomain = StatDomain.PROD
    }

    init {
        // With a null host the statDomain already set stays as it is.
        if (host != null) {
            statDomain = resolveStatDomain()
            CommonUtils.logger.info("_SSOCommon_","init statDomain:${statDomain.url}")
        }
    }

    enum class StatDomain(val url: String) {
        DEV("https://log-dev.service.example"),
        STG("https://log-stg.service.example"),
        PROD("https://log.service.example")
    }

    class ServerSetter {
        fun applyHost(host: String) {
            // "dev" is checked first, so a host such as "qa-dev" maps to DEV rather than STG.
            statDomain = when {
                host.contains("dev") -> StatDomain.DEV
                host.contains("stg") || host.contains("qa") -> StatDomain.STG
                else -> StatDomain.PROD
            }
            CommonUtils.logger.info("_SSOCommon_","setServer statDomain:${statDomain.url}")
        }
    }

    class LogRecord(
        val context: Context,
        val code: String,
        val subCode: String
    ) {
        var message: String? = null
        var detail: String? = null
        var exception: Throwable? = null
        var stackTrace: String? = null
        var requestUrl: String? = null
        var responseBody: String? = null
        var sessionId: String? = null

        val maxRetries = 5
        var tag = ""
        var description = ""
        var sent: Boolean? = false
        var retried: Boolean? = false
        var category = ""
        var source = ""

        /**
         * Returns false for null, for "null" in any letter case and for blank text, so "  " and
         * "NULL" both give false.
         */
        fun isPresent(value: String?): Boolean {
            return value != null &&
                    !value.equals("null", true) &&
                    value.trim().isNotEmpty()
        }
    }

    val repository = LogRepository(context)

    /**
     * Sends the logs still stored for the current log server, if any.
     */
    fun initialize() {
        // perform is a suspend function, so it runs inside this IO coroutine and not on the
        // caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            LogCountChecker(this@SsoCommon, statDomain.url).perform()
        }
    }

    fun sendPendingLogs() {
        try {
            synchronized(SsoCommon) {
            // A job that is still set makes this call return without queueing anything.
            if (sendLogJob != null) {
                CommonUtils.logger.info("_SSOCommon_","senderLogJob is Running")
            } else {
                // The job is started lazily so that sendLogJob is assigned before the body runs.
                // Otherwise the empty-queue branch could clear sendLogJob first, and the
                // assignment below would then leave a finished job that blocks later sends.
                val job = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
                    var errorString: String? = null
                    val dataModel = repository.queryLogs()

                    if (dataModel != null && !dataModel.id.isNullOrEmpty()) {
                        CommonUtils.logger.info("_SSOCommon_","Total number of logs : ${dataModel.id!!.size}")

                        try {
                            val gson = GsonBuilder()
                                .disableHtmlEscaping()
                                .create()
                            // HTML escaping is off, so characters such as < and = stay literal in
                            // the payload.
                            errorString = gson.toJson(dataModel)
                        } catch (e: Exception) {
                            CommonUtils.logger.error("CommonUtils",e.message)
                        }
                        // errorString stays null only when serialization threw, and in that case
                        // nothing is sent.
                        if (errorString != null) {
                            CommonUtils.logger.info("_SSOCommon_","errorString:$errorString")
                            val sendResultHandler = SendResultHandler(this@SsoCommon)
                            val callback  = LogCallback(dataModel,this@SsoCommon,sendResultHandler)
                            // One LoggerTransferTask is created per instance and then reused for
                            // later sends.
                            if (transferTask == null) {
                                transferTask = LoggerTransferTask(context)
                            }
                            // Sends only when a network is available, otherwise reports failure to the callback
                            transferTask?.send(errorString, callback)
                        }
                    } else {
                        CommonUtils.logger.info("_SSOCommon_","No logs to send.")
                        // Clearing the job under the same lock lets a later call start a new send.
                        synchronized(SsoCommon) {
                            sendLogJob?.cancel()
                            sendLogJob = null
                        }
                    }
                }
                sendLogJob = job
                job.start()
            }
            }
        } catch (e: Exception) {
            CommonUtils.logger.error("_SSOCommon_",e.message)
        }
    }

    /**
     * This uses the same mapping as applyHost, checked in the order dev, stg, qa, with a null host
     * falling to PROD.
     */
    fun resolveStatDomain(): StatDomain {
        return when {
            host?.contains("dev") == true -> StatDomain.DEV
            host?.contains("stg") == true -> StatDomain.STG
            host?.contains("qa") == true -> StatDomain.STG
            else -> StatDomain.PROD
        }
    }
}
