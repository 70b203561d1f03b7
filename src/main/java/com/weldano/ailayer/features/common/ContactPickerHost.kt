package com.weldano.ailayer.features.common

/** 위에 있던 화면이 닫혀 다시 보일 때 페이지에 onContentsVisible() 을 알립니다. */
interface ContactPickerHost {
    fun jsOnContentsVisible()
}
