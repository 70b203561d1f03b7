package com.skt.tid.exception

class TidBlockstoreApiException : Exception()
