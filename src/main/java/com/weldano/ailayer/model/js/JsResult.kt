/*
 * Generic serializable result carrying a return code and optional params.
 */
package com.weldano.ailayer.model.js

import kotlinx.serialization.Serializable

@Serializable
data class JsResult<T>(val retCode: Int, val params: T? = null)
