package com.skt.tid.exception

class TidLoadCustomTabException(e: Exception) : Exception(e)
