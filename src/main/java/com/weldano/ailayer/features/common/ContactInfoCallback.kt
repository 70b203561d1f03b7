/*
 * Adapts the contact picker's (code, name, number) callback into a JSON JsResult for a JavaScript
 * callback.
 */
package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.GetContactParams
import com.weldano.ailayer.model.js.JsResult
import com.weldano.ailayer.utils.toJsonElement
import kotlinx.serialization.json.JsonElement

internal class ContactInfoCallback(private val callback: (JsonElement) -> Unit) : (Int, String?, String?) -> Unit {

    override fun invoke(code: Int, name: String?, number: String?) {
        // Code 0 with a null name or number is downgraded to 1400, while any non-zero code passes
        // through unchanged; for example, 1500 stays 1500.
        if (code == 0) {
            if (name != null && number != null) {
                callback(JsResult(
                    0,
                    GetContactParams(name = name, phoneNumber = number)
                ).toJsonElement())
            } else {
                callback(JsResult.withRetCode(1400).toJsonElement())
            }
        } else {
            callback(JsResult.withRetCode(code).toJsonElement())
        }
    }
}
