/*
 * Bundles a device token, uuid and mdn; osType is "02" unless given.
 */
package com.weldano.minit.model.dto

data class UserFCMInfo(
    val deviceToken: String,
    val uuid: String,
    val mdn: String,
    val osType: String = "02",
)
