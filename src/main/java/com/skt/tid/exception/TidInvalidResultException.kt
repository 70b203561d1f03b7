package com.skt.tid.exception

class TidInvalidResultException : Exception()
