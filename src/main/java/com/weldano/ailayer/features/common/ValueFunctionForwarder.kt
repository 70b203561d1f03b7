/*
 * Passes the given function unchanged to the bridge handler's bindCallback.
 */
package com.weldano.ailayer.features.common

class ValueFunctionForwarder(
    private val handler: BaseJsBridge,
) {
    suspend fun forward(value: (Boolean, Double?, Double?) -> Unit) {
        handler.bindCallback(value)
    }
}
