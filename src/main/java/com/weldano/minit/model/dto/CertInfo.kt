/*
 * Plain value holder for three strings, with no Gson annotations.
 */
package com.weldano.minit.model.dto

data class CertInfo (
    val authUrl: String,
    val userSignCertSrc: String,
    val personInfoReq: String
)
