/*
 * Serializable request description: URL, method, maxSession string, and nullable JSON objects for
 * headers and body.
 */
package com.weldano.ailayer.model.js

@kotlinx.serialization.Serializable
data class RequestApiParams(
  val url: String,
  val method: String,
  val maxSession: String?,
  val headers: kotlinx.serialization.json.JsonObject?,
  val bodyParams: kotlinx.serialization.json.JsonObject?
)
