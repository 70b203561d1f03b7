package com.skt.tid.exception

class TidEncryptException : Exception()
