/*
 * Wraps a no-argument lambda as a function object that forwards each call.
 */
package com.weldano.ailayer.utils

class ActionCallbackWrapper(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
