package com.weldano.ailayer.features.view.errorpage

/** 에러 화면 문구를 고르는 이유 */
enum class ErrorPageReason {
    pageload, ssl, serviceCheck503, serviceCheck429, serviceCheckElse
}
