/*
 * Sends HTTP requests on a cached thread pool and hands the results back on the main thread
 * through ResultCallback. RequestBuilder collects the method, headers, body and query parameters,
 * adds the parameters to the base URL and passes the request to a shared instance held in the
 * companion object. sendAsync queues doRequest on the executor, which opens an HttpURLConnection,
 * writes the UTF-8 body, reads the reply as text and disconnects. The outcome is posted to the
 * main looper, where deliverResponse, deliverIoError or deliverMalformedUrlError wrap it in a
 * NetworkResponse and call onResponse or onFailure.
 */
package com.skt.tid.network

import android.os.Handler
import android.os.Looper
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.NetworkResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.extension.appendIfMissing
import com.skt.tid.utils.extension.isNotNullOrEmpty
import com.skt.tid.utils.extension.urlDecode
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * [ServerConnection] 은 HttpURLConnection 으로 HTTP 요청을 백그라운드 쓰레드에서 보내고
 * 그 결과를 메인 쓰레드에서 [ResultCallback] 으로 전달한다.
 *
 * (HttpURLConnection 을 보관하지 않음)
 */
internal class ServerConnection {

    /**
     * Returns at once, and the callback, if given, runs later on the main thread; tag is copied
     * into the NetworkResponse so the caller can match replies to requests.
     */
    fun sendAsync(
        method: String?,
        url: String?,
        headers: Map<String, String>?,
        body: String?,
        tag: Any?,
        callback: ResultCallback?
    ) {
        executor.execute {
            // Passing this lets the companion's doRequest post onto this instance's mainHandler.
            doRequest(method, url, headers, body, callback, this, tag)
        }
    }

    /**
     * 서버에 대한 요청시 필요한 파라미터들을 구성할 수 있게 해주는 Builder 클래스
     */
    class RequestBuilder(val baseUrl: String) {

        /**
         * HTTP 요청 메쏘드 (GET, POST, ...)
         */
        var method: String? = null

        /**
         * HTTP 요청시 사용되는 Headers
         */
        var headers: Map<String, String>? = null

        /**
         * HTTP 요청의 양식(Body) 데이터
         */
        var body: String? = null

        /**
         * Keys and values are added to the URL as they are; the only change made is turning spaces
         * into %20, in buildUrl or in doRequest.
         */
        var queryParams: Map<String, String>? = null

        /**
         * HTTP 요청을 실행한다.
         * @param callback 응답 처리를 위한 콜백 (메인 쓰레드에서 호출된다.)
         * @return ServerConnection
         */
        fun execute(callback: ResultCallback?): ServerConnection {
            // The first execute creates the shared instance and later calls reuse it, so every
            // builder shares one executor and one main handler.
            if (instance == null) {
                instance = ServerConnection()
            }

            val conn = instance!!

            val url: StringBuilder = StringBuilder(baseUrl)

            // Parameters go into the URL only for GET or when there is no body; a POST with body
            // "{}" drops queryParams entirely.
            if (method == "GET" || body == null) {
                val params = queryParams
                if (params != null) {
                    // 최종 URL 을 만듦니다.
                    // 1. `?` 가 없으면 붙입니다.
                    // 2. queryParams 를 `key=value&` 형태로 붙이고 마지막 문자를 지웁니다.
                    appendIfMissing(url, "?")
                    for (key in params.keys) {
                        url.append("$key=${params[key]}&")
                    }
                    // Removes the trailing "&"; with an empty map it instead removes the last
                    // character already in the URL.
                    url.deleteCharAt(url.length - 1)
                }

                if (isNotNullOrEmpty(null)) {
                    appendIfMissing(url, "?")
                    url.append(null as String?)
                }
            }


            // Builder requests always pass a null tag, so their responses carry no tag.
            conn.sendAsync(method, url.toString(), headers, body, null, callback)

            return conn
        }

        /**
         * Builds the same URL without sending anything, adding the parameters whatever the method
         * is; an empty baseUrl makes last() throw NoSuchElementException.
         */
        fun buildUrl(): String {
            var url: StringBuilder = StringBuilder(baseUrl)

            // baseUrl 의 마지막 문자열을 검사합니다.
            val lastChar = url.last().toString()

            val params = queryParams
            if (params != null) {
                // 최종 URL 을 만듦니다.
                // 1. baseUrl 에 [ '?' ] 문자가 포함되어 있는 경우 인자를 [ '&' ] 으로 연결합니다.
                // 2. baseUrl 의 마지막 문자가 [ `?` ] 가 아닌 경우 [ `?` ] 를 붙입니다.
                // 3. queryParams 를 붙입니다.
                if (baseUrl.contains("?")) {
                    // A base that already has a query is joined with "&", so "h/p?x=1" with {a=1}
                    // becomes "h/p?x=1&a=1".
                    url.append("&")
                } else if (lastChar != "?") {
                    url.append("?")
                }
                for (key in params.keys) {
                    url.append("$key=${params[key]}&")
                }
                // Drops the final "&"; with an empty map it removes the separator added just
                // above.
                url.deleteCharAt(url.length - 1)
            }

            if (isNotNullOrEmpty(null)) {
                if (baseUrl.contains("?")) {
                    url.append("&")
                } else if (lastChar != "?") {
                    url.append("?")
                }
                url.append(null as String?)
            }

            // 특문 처리 (space)
            return url.toString().replace(Regex(" "), "%20")
        }

    }

    /**
     * A cached pool starts threads as needed and reuses idle ones, so requests run side by side
     * instead of waiting in a queue.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    companion object {

        private var instance: ServerConnection? = null

        /**
         * 서버 연결 Timeout
         */
        var timeout = 10 * 1000

        /**
         * JSON(UTF-8) 요청을 위한 기본 Headers 를 만든다.
         */
        fun defaultHeaders(): HashMap<String, String> {
            // A new map is returned on each call, so callers can add entries without affecting one
            // another.
            val headers = HashMap<String, String>()
            headers["Accept"] = "application/json; charset=utf-8"
            headers["Content-Type"] = "application/json; charset=utf-8"
            return headers
        }

        // Runs on an executor thread; every outcome is posted back to the main looper through one
        // of the three deliver methods.
        private fun doRequest(
            method: String?,
            url: String?,
            headers: Map<String, String>?,
            body: String?,
            callback: ResultCallback?,
            conn: ServerConnection,
            tag: Any?
        ) {
            Debug.d(
                "ServerConnection",
                "method : $method\n" +
                        "url : $url\n" +
                        "url(Decode) : ${urlDecode(url)}\n" +
                        "header : ${headers?.toString() ?: ""}\n" +
                        "Body : $body"
            )
            var responseBody: String?

            // 특문 처리 (space)
            val strUrl = url?.replace(Regex(" "), "%20")

            // A malformed URL ends the request before any connection is made and reports a failure
            // on the main thread.
            val u: URL = try {
                URL(strUrl)
            } catch (e: MalformedURLException) {
                Debug.e(e.localizedMessage)
                Handler(Looper.getMainLooper()).post {
                    deliverMalformedUrlError(e, callback)
                }
                return
            }

            var responseCode = 0
            var con: HttpURLConnection? = null

            try {
                con = u.openConnection() as HttpURLConnection

                con.let {

                    it.requestMethod = method
                    // The timeout is in milliseconds (10 * 1000 is 10 seconds) and is read for
                    // each request, so changing it affects only later requests.
                    it.connectTimeout = timeout
                    it.readTimeout = timeout
                    it.doInput = true
                    // Redirects are not followed, so a 302 reaches the branch below instead of
                    // being fetched.
                    it.instanceFollowRedirects = false

                    if (isNotNullOrEmpty(null)) {
                        it.setRequestProperty("User-Agent", null)
                    }

                    headers?.let { pairs ->
                        for (key in pairs.keys.iterator()) {
                            val value = pairs[key]
                            Debug.d("$key $value")
                            // addRequestProperty adds to any value already set for the key rather
                            // than replacing it.
                            it.addRequestProperty(key, value)
                        }
                    }

                    body?.let { data ->
                        it.doOutput = true
                        val os: OutputStream = it.outputStream
                        val reqData = data.toByteArray(Charsets.UTF_8)
                        // Setting doOutput before opening outputStream is what allows the body to
                        // be written.
                        os.write(reqData)
                        os.flush()
                        os.close()
                    }

                    // Reading responseCode sends the request and waits for the reply, so a timeout
                    // or network error is thrown here into the catch.
                    responseCode = it.responseCode
                    val headerFields: Map<String, List<String>>? = it.headerFields

                    var responseData: InputStream?

                    responseBody =
                        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            // For a 302 the Location header becomes the response text;
                            // deliverResponse then reports it through onResponse because 302 lies
                            // in 200..399.
                            it.getHeaderField("Location")
                        } else {
                            // get response data
                            val builder = StringBuilder()

                            // errorStream is non-null for error statuses, so error bodies are
                            // returned too; otherwise the normal inputStream is read.
                            responseData = it.errorStream ?: it.inputStream

                            // readLine strips line breaks, so a body "a\nb" is delivered as "ab".
                            val reader = BufferedReader(InputStreamReader(responseData))
                            var inputLine: String?

                            while (reader.readLine().also { line -> inputLine = line } != null) {
                                builder.append(inputLine)
                            }

                            reader.close()
                            responseData.close()

                            builder.toString()
                        }

                    Debug.i("Code : $responseCode [ ${it.requestMethod}] Response : $responseBody")

                    it.disconnect()

                    // Without a callback the response is read and logged but then discarded.
                    if (callback != null) {
                        conn.mainHandler.post {
                            deliverResponse(
                                responseCode,
                                callback,
                                headerFields,
                                responseBody,
                                tag
                            )
                        }
                    }

                    // Returns so the catch block's failure path is not reached after a successful
                    // read.
                    return
                }
            } catch (e: IOException) {
                // Any IOException, timeouts included, is reported as HTTP_IO_EXCEPTION with the
                // exception message as the response text.
                con?.disconnect()
                Debug.e(e.message, e)
                conn.mainHandler.post { deliverIoError(callback, e, tag) }
            }
        }

        private fun deliverResponse(
            responseStatus: Int,
            callback: ResultCallback,
            headers: Map<String, List<String>>?,
            resResult: String?,
            tag: Any?
        ) {

            val response: NetworkResponse = NetworkResponse(responseStatus, "")
            response.headers = headers
            response.response = resResult ?: ""
            response.tag = tag

            // For example, 204 goes to onResponse and 404 or 500 to onFailure.
            if (responseStatus in 200..399) {
                callback.onResponse(response)
            } else {
                callback.onFailure(response)
            }
        }

        // Does nothing when there is no callback; otherwise it keeps the request tag so the
        // failure can be matched.
        private fun deliverIoError(
            callback: ResultCallback?,
            ex: IOException,
            tag: Any?
        ) {
            if (callback != null) {
                val response: NetworkResponse =
                    NetworkResponse(ErrorResponse.Code.HTTP_IO_EXCEPTION.code, "")
                response.response = ex.message ?: ""
                response.tag = tag

                callback.onFailure(response)
            }
        }

        // Unlike the other paths, no tag is attached here because the failure happens before a
        // connection exists.
        private fun deliverMalformedUrlError(
            ex: MalformedURLException,
            callback: ResultCallback?
        ) {
            val response: NetworkResponse =
                NetworkResponse(ErrorResponse.Code.HTTP_IO_EXCEPTION.code, "")
            response.response = ex.message ?: ""
            callback?.onFailure(response)
        }
    }
}
