/*
 * Holds a server base URL and a live-mode flag, both fixed at construction.
 */
package com.weldano.minit.model.remote

class Host @JvmOverloads constructor(val IS_LIVE_MODE: Boolean = true,
                                     val SERVER_URL: String = "https://app.service.example") {
}
