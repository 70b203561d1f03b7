package com.weldano.ailayer.network

/** requestApi 와 내부 API 가 쓰는 HTTP 메서드 */
enum class HttpMethod {
    GET, POST, PUT, DELETE
}
