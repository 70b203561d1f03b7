package com.skt.tid.exception

class TidBlockstoreReadException(e: Exception) : Exception(e)
