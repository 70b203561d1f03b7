package com.skt.tid.exception

class TidBlockstoreSuccessException : Exception()
