package com.weldano.ailayer.features.view

/** 브릿지가 웹뷰에 보내는 화면 이벤트 */
interface ViewEventSource {
    fun goBack()
}
