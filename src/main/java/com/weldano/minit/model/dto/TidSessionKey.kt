/*
 * Holds a token ID and a state; data-class equality compares both.
 */
package com.weldano.minit.model.dto

data class TidSessionKey(
    val tokenId: String,
    val state: String,
)
