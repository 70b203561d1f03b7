/*
 * Wraps a lambda as a LiveData Observer and forwards each changed value to it, so the lambda can
 * be registered where an Observer is expected.
 */
package com.weldano.minit.scene.main

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * 함수에 위임하는 Observer. equals, hashCode는 위임 함수 기준으로 비교한다.
 */
internal class FunctionObserverAdapter<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return when {
            // Null, or any object that is not both an Observer and a FunctionAdapter, is never
            // equal to this adapter.
            other !is Observer<*> || other !is FunctionAdapter -> false
            else -> functionDelegate == other.functionDelegate
        }
    }

    override fun hashCode(): Int {
        // Hashing the delegate gives adapters that compare equal the same hash code, as the
        // equals/hashCode contract requires.
        return functionDelegate.hashCode()
    }
}
