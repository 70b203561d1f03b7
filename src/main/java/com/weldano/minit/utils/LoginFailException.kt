/*
 * Throwable whose three-line message lists the code, description and message; toString returns
 * that message.
 */
package com.weldano.minit.utils

class LoginFailException(code: String, description: String, msg: String) :
    Throwable("Login Fail Code : $code \n description : $description \n message : $msg") {

    override fun toString(): String {
        return message ?: ""
    }
}
