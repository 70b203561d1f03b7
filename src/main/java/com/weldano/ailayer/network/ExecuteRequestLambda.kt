/*
 * Runs one HTTP request described by an ApiRequest and reports the outcome on the main dispatcher.
 * The body write, the response-code fetch and the body read run on Dispatchers.IO. On success the
 * callback gets the code and body. On failure it gets the last known code and the throwable.
 */
package com.weldano.ailayer.network

import com.weldano.ailayer.network.api.ApiRequest
import java.io.OutputStreamWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.executeRequest(api: ApiRequest, callback: (Int, String?, Throwable?) -> Unit) {
    // 1001 is the code reported if something throws before a real response code is read.
    var responseCode = 1001
    try {
        var connection = api.execute(api.url, api.headers)

        api.buildRequestTrace(connection)
        // Only POST and PUT endpoints write a request body.
        if (listOf(HttpMethod.POST, HttpMethod.PUT).contains(api.endpoint)) {
            var parameters = api.parametersJson
            // doOutput must be true before getOutputStream can be used for the body.
            connection.doOutput = true
            withContext(Dispatchers.IO) {
                OutputStreamWriter(connection.getOutputStream()).use { osw ->
                    osw.write(parameters)
                    osw.flush()
                }
            }
        }

        responseCode = withContext(Dispatchers.IO) { connection.getResponseCode() }
        var responseBody = withContext(Dispatchers.IO) { api.readResponseBody(connection) }
        api.buildResponseTrace(connection, responseCode, responseBody)

        // The callback is launched on Main and not awaited, so this function can return before the
        // callback runs.
        launch(Dispatchers.Main) {
            callback.invoke(responseCode, responseBody, null)
        }
    } catch (t: Throwable) {
        // failure trace text; it is built but not written anywhere
        "API_TRACE, !!! CHECK NETWORK STATE !!!, responseCode=$responseCode, \nt=$t\n${t.stackTrace}"
        launch(Dispatchers.Main) {
            callback.invoke(responseCode, null, t)
        }
    }
}
