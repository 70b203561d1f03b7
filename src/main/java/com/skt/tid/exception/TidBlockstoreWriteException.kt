package com.skt.tid.exception

class TidBlockstoreWriteException(e: Exception) : Exception(e)
