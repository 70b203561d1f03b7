package com.weldano.ailayer

/**
 * AILayerResult
 * @property code
 *                  - `0`    : SUCCESS
 *                  - `1000` : ALREADY_IN_PROGRESS
 *                  - `1100` : NOT_INITIALIZED
 *
 * {
 *     code         : Int,
 *     message      : String,
 *     url          : String
 * }
 *
 * */
data class AILayerResult(
    val code: Int,
    val message: String? = null,
    val url: String? = null
)
