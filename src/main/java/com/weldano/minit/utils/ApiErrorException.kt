/*
 * Throwable whose message holds the user id read at construction, along with the code, URL and
 * body; toString returns that message.
 */
package com.weldano.minit.utils

class ApiErrorException(private val url: String, private val code: String, private val body: String) :
    Throwable("[${TidLoginManager.userId}] : Error Code $code |URL : $url |Body : $body") {

    override fun toString(): String {
        return message ?: "URL : $url / Code : $code / Body : $body"
    }
}
