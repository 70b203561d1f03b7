/*
 * Wraps a JsFunctionCaller as a (JsonElement) -> Unit forwarding each element to call.
 */
package com.weldano.ailayer.features.view

import kotlinx.serialization.json.JsonElement

class JsonElementCallback5(private val caller: JsFunctionCaller) : ((JsonElement) -> Unit) {
    override fun invoke(jsonElement: JsonElement) {
        caller.call(jsonElement)
    }
}
