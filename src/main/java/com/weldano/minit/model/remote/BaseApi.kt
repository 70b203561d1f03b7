/*
 * Wraps a Retrofit Call in a callback object and delivers its outcome through optional lambdas
 * registered with onStart, onDataReceived, onError and onFinish. A subclass supplies caller(), and
 * call() runs the start block and then enqueues that Call with this object as its Callback.
 * onResponse and onFailure turn the result into either the success body or a CommonError, report
 * failures through sendFailLog, and then run the finish block. Every error except the body-parsing
 * one carries a reload lambda that calls call() again with the same registered blocks.
 */
package com.weldano.minit.model.remote

import android.text.TextUtils
import com.weldano.minit.model.ApiList
import com.weldano.minit.model.ApiSktList
import com.weldano.minit.model.dto.BaseDto
import com.weldano.minit.model.network.NetworkManager
import com.weldano.minit.model.network.SktNetworkManager
import com.weldano.minit.model.network.WidgetNetworkManager
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.ApiErrorException
import com.weldano.minit.utils.DebugLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

abstract class BaseApi<T> : Callback<T> {

    private var startBlock: (() -> Unit)? = null
    protected var successBlock: ((T) -> Unit)? = null
    private var errorBlock: ((CommonError) -> Unit)? = null
    private var finishBlock: (() -> Unit)? = null

    abstract fun caller(): Call<T>

    /**
     * Register the blocks before calling this. caller() is invoked again on each call, so every
     * call or reload enqueues a new Call.
     */
    fun call() {
        startBlock?.invoke()
        caller().enqueue(this)
    }

    fun onStart(block: () -> Unit) {
        startBlock = block
    }

    protected val service: ApiList
        get() {
            return NetworkManager.serviceProvider
        }

    protected val serviceSkt: ApiSktList
        get() {
            return SktNetworkManager.serviceProvider
        }

    protected val widgetService: ApiList
        get() {
            return WidgetNetworkManager.serviceProvider
        }

    fun onDataReceived(result: (T) -> Unit) {
        successBlock = result
    }

    open fun onError(block: (CommonError) -> Unit) {
        errorBlock = block
    }

    private fun isSuccess(response: Response<T>): Boolean {
        val statusCode = response.code()
        // Redirect codes count as success too, so a 304 passes here and then reaches the null-body
        // or result-code checks.
        return statusCode in 200..399
    }

    fun onFinish(block: () -> Unit) {
        finishBlock = block
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        val onReload = {
            this@BaseApi.call()
        }

        DebugLog.instance.logWarn(">> onFailure  : $t")

        // With no error block registered, the failure is neither mapped nor reported through
        // sendFailLog, and only the finish block runs.
        errorBlock?.let { block ->
            val error = if (t is UnknownHostException) {
                sendFailLog(call.request().url().encodedPath(), "UnknownHostException", t.message ?: "onFailure")
                CommonError(ErrorCode.CODE_NETWORK_ERROR, "UnknownHostException", reload = onReload)
            } else if (t is TimeoutException) {
                sendFailLog(call.request().url().encodedPath(), "TimeoutException", t.message ?: "onFailure")
                CommonError(ErrorCode.CODE_NETWORK_ERROR, "TimeoutException or SocketTimeoutException", reload = onReload)
            } else if (t is SocketTimeoutException) {
                sendFailLog(call.request().url().encodedPath(), "SocketTimeoutException", t.message ?: "onFailure")
                CommonError(ErrorCode.CODE_NETWORK_ERROR, "TimeoutException or SocketTimeoutException", reload = onReload)
            } else if (t is ConnectException) {
                sendFailLog(call.request().url().encodedPath(), "ConnectException", t.message ?: "onFailure")
                CommonError(ErrorCode.CODE_NETWORK_ERROR, "ConnectException", reload = onReload)
            } else {
                // Any other throwable becomes API_ERROR with a fixed user-facing message. Failure
                // logs in this method record only the encoded path, not the full URL.
                sendFailLog(call.request().url().encodedPath(), "onFailure", t.message ?: "onFailure")
                CommonError(ErrorCode.API_ERROR,
                        "\uc77c\uc2dc\uc801\uc778 \uc11c\ubc84 \uc624\ub958\uc785\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694",
                        reload = onReload)
            }

            block.invoke(error)
        }
        finishBlock?.invoke()
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {

        DebugLog.instance.logVerbose("[OkHttp] ${call.request().url()} >> onResponse  : ${response.message()} / ${response.body()} / Cookie : <hidden>")

        val onReload = {
            this@BaseApi.call()
        }

        // HTTP status 200..399
        if (isSuccess(response)) {
            // Unlike the other error paths, this one is not sent to sendFailLog.
            if (response.body() == null) {
                errorBlock?.invoke(
                        CommonError(ErrorCode.CODE_NETWORK_ERROR, "Body is Null", reload = onReload)
                )
            } else {
                val body = response.body()
                // Only a BaseDto body can reach successBlock, so for any other T the parsing-error
                // branch is taken.
                if (body is BaseDto) {
                    // 00 성공
                    if (TextUtils.equals(body.code, RESULT_CODE_SUCCESS)) { // SUCCESS
                        successBlock?.invoke(body)
                    } else if (ErrorCode.getErrorCode(body.code) == ErrorCode.CODE_SRV0000) { // SERVER ERROR
                        sendFailLog(call.request().url().toString(), body.code, body.toString())

                        errorBlock?.invoke(
                                CommonError(ErrorCode.CODE_SRV0000, body = body, reload = onReload)
                        )

                    } else { // 나머지 에러
                        sendFailLog(call.request().url().toString(), body.code, body.toString())
                        errorBlock?.invoke(CommonError(ErrorCode.getErrorCode(body.code)
                                ?: ErrorCode.CODE_NETWORK_ERROR, body = body, reload = onReload))
                    }
                } else {
                    sendFailLog(call.request().url().toString(), body?.toString() ?: "body is null", "body Parssing Error")

                    errorBlock?.invoke(
                            CommonError(ErrorCode.CODE_NETWORK_ERROR, "Body Parssing Error")
                    )
                }
            }
        } else {
            // A status outside 200..399, such as 404 with the message "Not Found", gives API_ERROR
            // with the text "Not Found[404]".
            sendFailLog(call.request().url().toString(), response.code().toString(), "${response.message()} , API LoadFail")

            errorBlock?.invoke(
                    CommonError(ErrorCode.API_ERROR, response.message() + "[${response.code()}]", reload = onReload)
            )
        }

        // Runs after every response path, whether a success or an error was delivered.
        finishBlock?.invoke()
    }

    private fun sendFailLog(url: String, code: String, body: String) {
        // Each failure goes to the warning log, to an analytics event and to a recorded
        // ApiErrorException, all built from the same three strings.
        DebugLog.instance.logWarnWithPrefix(prefix = "Firebase Log", msg = ">> sendFailLog  : $url / code :$code / body : $body")
        AnalyticsHelper.instance.let {
            it.logAnalyticsEvent(url, code, body)
            it.logCrashException(ApiErrorException(url, code, body))
        }
    }

    companion object {
        /**
         * Matched against BaseDto.code with TextUtils.equals, which treats a null code as a
         * mismatch.
         */
        private const val RESULT_CODE_SUCCESS = "00"
    }

}
