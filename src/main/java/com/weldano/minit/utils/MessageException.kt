/*
 * Throwable whose toString returns only its message, without the class name.
 */
package com.weldano.minit.utils

class MessageException(private val msg: String) : Throwable(msg) {

    override fun toString(): String {
        return message ?: msg
    }
}
