/*
 * Carries two required strings, encoded and decoded by ALStorageLoadParamsSerializer.
 */
package com.weldano.ailayer.model.js

import kotlinx.serialization.Serializable

@Serializable(with = ALStorageLoadParamsSerializer::class)
data class ALStorageLoadParams(val value: String, val key: String)
