package com.weldano.ailayer.features.view

/** typeNone: 미지정, type0: 메인, type1: 서브, type2: 바텀시트(전체), type5: 바텀시트(절반) */
enum class WebViewType {
    typeNone, type0, type1, type2, type5
}
