/*
 * Filters a Boolean stream, passing only true values on to the wrapped collector and dropping
 * false ones.
 */
package com.weldano.ailayer.features.main

import kotlinx.coroutines.flow.FlowCollector

internal class TrueOnlyFlowCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
