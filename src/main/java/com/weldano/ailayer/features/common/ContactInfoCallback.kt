package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.GetContactParams
import com.weldano.ailayer.model.js.JsResult2
import kotlinx.serialization.json.JsonElement

/**
 * Maps picker results to JS replies. Code 0 with both name and number gives a contact result, code
 * 0 with either one missing gives 1400, and any other code is passed through unchanged.
 */
internal class ContactInfoCallback(private val callback: (JsonElement) -> Unit) : (Int, String?, String?) -> Unit {

    override fun invoke(p1: Int, p2: String?, p3: String?) {
        if (p1 == 0) {
            if (p2 != null && p3 != null) {
                callback(JsResult2(
                    errCode = 0,
                    result = GetContactParams(name = p2, phoneNumber = p3)
                ).encodeToJsonElement())
            } else {
                callback(ResponseFactory.create<Nothing>(1400).encodeToJsonElement())
            }
        } else {
            callback(ResponseFactory.create<Nothing>(p1).encodeToJsonElement())
        }
    }
}
