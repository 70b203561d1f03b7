/*
 * Serializable parameters holding a URL and a fallback URL, which defaults to null.
 */
package com.weldano.ailayer.model.js

@kotlinx.serialization.Serializable
data class OpenExternalParam(val url: String, val fallbackUrl: String? = null)
