/*
 * Declares five callbacks; all but onCloseWindow take strings, and only onNetworkError's is
 * non-null.
 */
package com.skt.tid.view.custom

interface UrlLoadInterface {

    fun onTidLoginResult(type: String?, result: String?)

    fun onTidResourceResult(type: String?, result: String?)

    fun onCloseWindow()

    fun onUnknownUrl(type: String?, url: String?)

    fun onNetworkError(errorType: String)
}
