/*
 * Runs one Retrofit request and routes its outcome to lambdas the caller registers. A subclass
 * supplies the Call through caller(), and a user registers blocks with onStart, onDataReceived,
 * onError and onFinish, then invokes call(). call() fires the start block and enqueues the request
 * with this object as its callback. onResponse and onFailure sort the outcome into success or a
 * CommonError, log each failure, and then run the finish block. The blocks are stored fields, so
 * they must be set before call() to take effect, and any error's reload lambda re-runs call() with
 * the same blocks.
 */
package com.weldano.minit.model.remote

import android.text.TextUtils
import com.google.gson.Gson
import com.weldano.minit.model.ApiSktList
import com.weldano.minit.model.dto.BaseV6Dto
import com.weldano.minit.model.network.NetworkCommonInfo
import com.weldano.minit.model.network.SktNetworkManager
import com.weldano.minit.utils.ApiErrorException
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.DebugLog
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseApiV6<T> : Callback<T> {
    /**
     * Resolved on every access, so it follows whatever SktNetworkManager.serviceProvider currently
     * returns.
     */
    protected val serviceSkt: ApiSktList
        get() = SktNetworkManager.serviceProvider

    /**
     * Must build a fresh Call each time, because a Retrofit Call can be enqueued only once and
     * reload calls call() again.
     */
    abstract fun caller(): Call<T>

    /////////////////////////////////////////////////
    // Final Method
    /////////////////////////////////////////////////
    fun call() {
        startBlock?.invoke()
        // The callback runs later and asynchronously, so call() returns before any result block
        // fires.
        caller().enqueue(this)
    }

    /**
     * Protected, unlike the other blocks, so subclasses can reach the success handler.
     */
    protected var successBlock: ((T) -> Unit)? = null

    private var startBlock: (() -> Unit)? = null

    private var errorBlock: ((CommonError) -> Unit)? = null

    private var finishBlock: (() -> Unit)? = null

    fun onStart(block: () -> Unit) {
        this.startBlock = block
    }

    fun onDataReceived(result: (T) -> Unit) {
        successBlock = result
    }

    /**
     * Open so subclasses can change how the error handler is registered.
     */
    open fun onError(block: (e: CommonError) -> Unit) {
        errorBlock = block
    }

    fun onFinish(block: () -> Unit) {
        this.finishBlock = block
    }

    /////////////////////////////////////////////////
    // callBack
    /////////////////////////////////////////////////
    override fun onResponse(call: Call<T>, response: Response<T>) {

        DebugLog.instance.logVerbose("[OkHttp] ${call.request().url()} >> onResponse  : ${response.message()} / ${response.body()} / Cookie : ${NetworkCommonInfo.session}")

        // Attached to errors so a UI can retry with the same handlers; running it fires the start
        // block again.
        val reload = { this.call() }

        // Any code from 200 to 299 counts as success, so only 2xx responses go through body
        // parsing.
        if (response.isSuccess()) {
            if (response.body() == null) {
                errorBlock?.invoke(CommonError(ErrorCode.CODE_NETWORK_ERROR, "Body is Null", reload = reload))
            } else {
                response.body()?.let {
                    // Only BaseV6Dto bodies can succeed; any other body type goes to the
                    // parsing-error branch below.
                    if (it is BaseV6Dto) {
                        // A 2xx body still fails unless respCode equals "0"; TextUtils.equals
                        // treats a null respCode as unequal, so that fails too.
                        if (TextUtils.equals(it.respCode, RESULT_CODE_SUCCESS)) {
                            successBlock?.invoke(it)
                        } else {
                            sendFailLog("${call.request().url()}", "${it.respCode}", "$it")
                            // An unknown respCode, e.g. "XYZ", makes getErrorCode return null and
                            // falls back to CODE_NETWORK_ERROR, while the raw DTO is kept in
                            // bodyV6.
                            errorBlock?.invoke(CommonError(ErrorCode.getErrorCode(it.respCode)
                                    ?: ErrorCode.CODE_NETWORK_ERROR, bodyV6 = it, reload = reload))
                        }
                    } else {
                        sendFailLog("${call.request().url()}", "body is null", "body Parssing Error")
                        errorBlock?.invoke(CommonError(ErrorCode.CODE_NETWORK_ERROR, "Body Parssing Error"))

                    }
                }
            }

        } else {
            sendFailLog("${call.request().url()}", "${response.code()}",  "${response.message()} , API LoadFail")
            // A non-2xx response may still carry a BaseV6Dto-shaped JSON error body; string()
            // consumes the body, and any Gson failure yields null instead of throwing.
            val errorBody = response.errorBody()?.let { errorBody ->
                val errorString = errorBody.string()
                try {
                    DebugLog.instance.logDebug("errorBody = $errorString")
                    Gson().fromJson<BaseV6Dto>(errorString, BaseV6Dto::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            // A parsed body with a non-empty respCode maps as in the 2xx failure case; otherwise
            // the error is API_ERROR with the HTTP text, e.g. "Not Found[404]".
            if (errorBody?.respCode?.isNotEmpty() == true) {
                errorBlock?.invoke(CommonError(ErrorCode.getErrorCode(errorBody.respCode)
                        ?: ErrorCode.CODE_NETWORK_ERROR, bodyV6 = errorBody, reload = reload))
            } else {
                errorBlock?.invoke(CommonError(ErrorCode.API_ERROR, "${response.message()}[${response.code()}]", reload = reload))
            }
        }

        // Runs after whichever branch above was taken, so finish follows both success and error.
        finishBlock?.invoke()
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        val reload = { this.call() }
        DebugLog.instance.logWarn(">> onFailure  : $t")
        // With no error block registered, the failure is neither classified nor logged, but finish
        // still runs.
        errorBlock?.let {
            // Both timeout types share one user message but keep distinct log codes.
            when (t) {
                is UnknownHostException -> {
                    // Failure logs here use only the encoded path, while onResponse logs the full
                    // URL.
                    sendFailLog(call.request().url().encodedPath(), "UnknownHostException", t.message ?: "onFailure")
                    it.invoke(CommonError(ErrorCode.CODE_NETWORK_ERROR, "UnknownHostException", reload = reload))
                }
                is TimeoutException           -> {
                    sendFailLog(call.request().url().encodedPath(), "TimeoutException", t.message ?: "onFailure")
                    it.invoke(CommonError(ErrorCode.CODE_NETWORK_ERROR, "TimeoutException or SocketTimeoutException", reload = reload))
                }
                is SocketTimeoutException     -> {
                    sendFailLog(call.request().url().encodedPath(), "SocketTimeoutException", t.message ?: "onFailure")
                    it.invoke(CommonError(ErrorCode.CODE_NETWORK_ERROR, "TimeoutException or SocketTimeoutException", reload = reload))
                }
                is ConnectException           -> {
                    sendFailLog(call.request().url().encodedPath(), "ConnectException", t.message ?: "onFailure")
                    it.invoke(CommonError(ErrorCode.CODE_NETWORK_ERROR, "ConnectException", reload = reload))
                }
                else                          -> {
                    sendFailLog(call.request().url().encodedPath(), "onFailure", t.message ?: "onFailure")
                    // Any other throwable becomes API_ERROR with a fixed Korean retry message.
                    it.invoke((CommonError(ErrorCode.API_ERROR, "일시적인 서버 오류입니다.\n다시 시도해주세요", reload = reload)))
                }
            }

        }

        finishBlock?.invoke()
    }

    /**
     * Covers the whole 2xx range, so a 204, whose Retrofit body is null, counts as success and
     * then hits the null-body error.
     */
    private fun Response<T>.isSuccess(): Boolean = this.code() in 200..299

    companion object {
        private const val RESULT_CODE_SUCCESS = "0"
    }

    /** 실패 로그 수집 */
    private fun sendFailLog(url: String, code: String, body: String) {
        // Each failure goes to three places: the debug log, an analytics event and an
        // ApiErrorException passed to logCrashException.
        DebugLog.instance.logWarnWithPrefix("Firebase Log", ">> sendFailLog  : $url / code :$code / body : $body")
        AnalyticsHelper.instance.logAnalyticsEvent(url, code, body)
        AnalyticsHelper.instance.logCrashException(ApiErrorException(url, code, body))
    }
}
