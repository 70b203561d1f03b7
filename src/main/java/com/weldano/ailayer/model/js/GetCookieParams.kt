/*
 * Single required cookies string, serialized by GetCookieParamsSerializer.
 */
package com.weldano.ailayer.model.js

import kotlinx.serialization.Serializable

@Serializable(with = GetCookieParamsSerializer::class)
data class GetCookieParams(
    val cookies: String,
)
