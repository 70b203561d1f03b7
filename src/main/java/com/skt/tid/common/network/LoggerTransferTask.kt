package com.skt.tid.common.network

import android.content.Context
import android.net.ConnectivityManager
import com.skt.tid.common.SsoCommon
import com.skt.tid.common.callback.Callback
import java.net.HttpURLConnection
import java.net.URL

/**
 * Uploads the statistics logs (JSON) to the current log server with a POST to /log.
 */
class LoggerTransferTask(private val context: Context) {

    fun send(body: String, callback: Callback) {
        @Suppress("DEPRECATION")
        val connected = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo?.isConnected == true
        if (!connected) {
            callback.onFailure(-1, null)
            return
        }
        var con: HttpURLConnection? = null
        try {
            con = URL(SsoCommon.statDomain.url + "/log").openConnection() as HttpURLConnection
            con.requestMethod = "POST"
            con.doOutput = true
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            con.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val code = con.responseCode
            con.disconnect()
            if (code in 200..299) callback.onSuccess(code) else callback.onFailure(code, null)
        } catch (e: Exception) {
            con?.disconnect()
            callback.onFailure(-1, e)
        }
    }
}
