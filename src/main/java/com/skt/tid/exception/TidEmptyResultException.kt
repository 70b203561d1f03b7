package com.skt.tid.exception

class TidEmptyResultException : Exception()
