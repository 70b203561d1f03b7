/*
 * Immutable push-registration payload; osType is "android" unless a caller passes another value.
 */
package com.weldano.minit.model.dto

data class PushData(
        val campNo: String,
        val deviceToken: String,
        val uuid: String,
        val mdn: String,
        val osType:String = "android"
)
