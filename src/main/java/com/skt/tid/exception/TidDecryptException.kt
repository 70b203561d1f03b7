package com.skt.tid.exception

class TidDecryptException : Exception()
