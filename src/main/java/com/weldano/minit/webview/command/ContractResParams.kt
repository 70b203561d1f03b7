/*
 * BaseRes payload that holds a name and a phone number, both non-null.
 */
package com.weldano.minit.webview.command

data class ContractResParams(
    val name: String,
    val phoneNumber: String
) : BaseRes()
