/*
 * Defines one HTTP call: a subclass supplies url, endpoint and optionally headers and a JSON body,
 * and the connect and read timeouts are fixed at 20 s and 10 s. execute resolves the URL through
 * createUrl and opens the connection through openConnection, passing this request along, both on
 * Dispatchers.IO. Once the connection exists, readResponseBody reads the success or error stream,
 * and the two trace builders format request and response details as text.
 */
package com.weldano.ailayer.network.api

import android.webkit.CookieManager
import com.weldano.ailayer.network.createUrl
import com.weldano.ailayer.network.HttpMethod
import com.weldano.ailayer.network.openConnection
import com.weldano.ailayer.utils.JsonHolder
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

/**
 * API 요청을 구성하고 실행하기 위한 추상 클래스입니다.
 *
 * - HTTP 엔드포인트, 바디, 헤더, 파라미터를 포함한 요청 스펙을 정의합니다.
 *
 */
internal abstract class ApiRequest {
    /**
     * Value is in milliseconds: 20 * 1000 = 20000 ms, exposed through connectionTimeout.
     */
    private val defaultConnectTimeout = 20 * 1000 // 20초
    private val defaultReadTimeout = 10 * 1000 // 10초

    /**
     * Resolved at runtime, so it holds the concrete subclass name that labels both traces.
     */
    val tag = javaClass.simpleName

    abstract val endpoint: HttpMethod

    open val headers: HashMap<String, String>? = hashMapOf()

    abstract val url: String
    /**
     * Because this is a getter, it reads jsonBody at call time, after construction has set it,
     * even though jsonBody is declared below. Subclasses override it to send real content.
     */
    open val body: JsonElement? get() = jsonBody

    /**
     * Encoding an empty map gives {}, and both catch branches also fall back to an empty
     * JsonObject, so this value is never null.
     */
    private val jsonBody = try {
        JsonHolder.json.encodeToJsonElement(hashMapOf<String, JsonElement>())
    } catch (e: SerializationException) {
        "@Serialization 으로 선언되지 않은 클래스에는 사용 불가! exception=$e"
        JsonObject(emptyMap())
    } catch (e: Exception) {
        "toJsonString exception=$e"
        JsonObject(emptyMap())
    }

    /**
     * Recomputed on every read. It gives "{}" when body is null or when encoding throws.
     */
    val parametersJson: String
        get() = JsonHolder.json.let { json->
            try {
                body?.let{ json.encodeToString(JsonElement.serializer(), it)}
                    ?: "{}"
            } catch (e: SerializationException) {
                "JSON_TRACE :: @Serialization 으로 선언되지 않은 클래스에는 사용 불가! exception=$e"
                "{}"
            } catch (e: Exception) {
                "JSON_TRACE :: toJsonString exception=$e"
                "{}"
            }
        }


    /**
     * Neither timeout is open, so every subclass uses the same 20000 and 10000 ms values.
     */
    val connectionTimeout = defaultConnectTimeout
    val readingTimeout = defaultReadTimeout

    /**
     * Uses the url and headers arguments, not the properties, and a null headers map becomes an
     * empty one.
     */
    suspend fun execute(
        url: String,
        headers: HashMap<String, String>?
    ): HttpURLConnection {
        val transformUrl = withContext(Dispatchers.IO) {
            createUrl(url)
        }

        return withContext(Dispatchers.IO) {
            openConnection(transformUrl, headers ?: hashMapOf(), this@ApiRequest)
        }
    }

    // 요청 트레이스 문자열 생성
    fun buildRequestTrace(connection: HttpURLConnection): String = """
        |API_TRACE
        |================================================================================
        |[Request] $tag
        |    * urlString: $url
        |    * requestProperties: ${connection.requestProperties}
        |    * parameters: $parametersJson
        |    * httpMethod: ${connection.requestMethod}
        |    * connectionTimeout: $connectionTimeout
        |    * readingTimeout: $readingTimeout
        |    * gzip: false
        |    * cookie: ${CookieManager.getInstance().getCookie(url)}
        |================================================================================
        """.trimMargin()

    /**
     * The code and text are passed in rather than read again, because the response stream can only
     * be consumed once.
     */
    fun buildResponseTrace(
        connection: HttpURLConnection,
        responseCode: Int,
        responseText: String
    ): String = """
        |API_TRACE
        |================================================================================
        |[Response] $tag
        |responseCode: $responseCode
        |allHeaderFields: ${connection.headerFields}
        |responseDic: $responseText
        |================================================================================
        """.trimMargin()

    // 응답 코드에 따라 본문 또는 에러 스트림을 읽고, 비어 있으면 "{}" 를 반환
    fun readResponseBody(connection: HttpURLConnection): String {
        // Reading responseCode sends the request if it has not been sent yet. Codes 200 to 299
        // read inputStream, and any other code reads errorStream, which can be null.
        val stream = if (connection.responseCode in 200..299) {
            connection.inputStream
        } else {
            connection.errorStream
        }
        // The reader is closed by use. A null stream or empty text both yield "{}", so a 404 with
        // no body returns "{}" rather than "".
        return (stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: "{}").ifEmpty { "{}" }
    }
}
