package com.skt.tid.exception

class TidInvalidUrlException : Exception {
    constructor(cause: Throwable) : super(cause)
    constructor(message: String) : super(message)
}
