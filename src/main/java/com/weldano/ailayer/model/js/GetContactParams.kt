/*
 * Required contact name and phone number, serialized by GetContactParamsSerializer.
 */
package com.weldano.ailayer.model.js

import kotlinx.serialization.Serializable

@Serializable(with = GetContactParamsSerializer::class)
data class GetContactParams(
    val name: String,
    val phoneNumber: String,
)
