/*
 * Opens the given url in a custom tab through tidAuthLib, using the login callback's context.
 */
package com.skt.tid

internal class CustomTabLoader(
    private val tidAuthLib: TidAuthLib,
    private val callback: TidAuthLib.LoginCallback,
    private val url: String
) {
    suspend operator fun invoke() = tidAuthLib.loadTidCustomTab(callback.context, url)
}
