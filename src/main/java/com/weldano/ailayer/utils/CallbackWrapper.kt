/*
 * Function object that forwards each invocation to the wrapped no-argument callback unchanged.
 */
package com.weldano.ailayer.utils

class CallbackWrapper(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
