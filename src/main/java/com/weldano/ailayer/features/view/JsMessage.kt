/*
 * Holds a required command with an optional params value and callback; the fixed SerialName sets
 * its serial name apart from its package.
 */
package com.weldano.ailayer.features.view

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@SerialName("com.weldano.ailayer.features.view.ALWebBridge.JsMessage")
data class JsMessage(
    internal val command: String,
    internal val params: JsonElement? = null,
    internal val callback: String? = null,
)
