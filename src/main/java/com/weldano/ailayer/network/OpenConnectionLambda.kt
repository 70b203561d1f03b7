/*
 * Builds an HttpURLConnection from a URL, headers and the ApiRequest's timeouts and method,
 * without connecting yet.
 */
package com.weldano.ailayer.network

import com.weldano.ailayer.network.api.ApiRequest
import java.net.HttpURLConnection
import java.net.URL

internal suspend fun openConnection(url: URL, headers: HashMap<String, String>, api: ApiRequest): HttpURLConnection {
    val connection = url.openConnection() as HttpURLConnection

    //httpConn header setting
    connection.setRequestProperty("Content-Type", "application/json")

    // Caller headers are set after the default Content-Type, so a Content-Type entry in headers
    // replaces it.
    for ((k, v) in headers) {
        connection.setRequestProperty(k, v)
    }
    connection.useCaches = false
    connection.readTimeout = api.readingTimeout
    connection.connectTimeout = api.connectionTimeout
    connection.doInput = true
    // The endpoint's name is used directly as the HTTP verb.
    connection.requestMethod = api.endpoint.name

    return connection
}
