/*
 * Wraps URL construction in a suspend function; a malformed string makes the constructor throw.
 */
package com.weldano.ailayer.network

import java.net.URL

suspend fun createUrl(urlString: String): URL = URL(urlString)
