/*
 * Serializable result pairing an integer status code with a nullable JSON response element.
 */
package com.weldano.ailayer.model.js

import kotlinx.serialization.json.JsonElement

@kotlinx.serialization.Serializable
data class RequestApiResultParam(val statusCode: Int, val response: JsonElement?)
