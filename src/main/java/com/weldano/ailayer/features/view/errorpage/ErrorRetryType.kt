package com.weldano.ailayer.features.view.errorpage

/** 에러 화면 버튼: RELOAD 다시 불러오기, FINISH 닫기 */
enum class ErrorRetryType {
    RELOAD, FINISH
}
