/*
 * Forwards each call to the wrapped callback; the GPS dialog uses it as its dismiss listener.
 */
package com.weldano.ailayer.utils

class GpsCallbackWrapper(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
