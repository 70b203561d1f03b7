package com.weldano.ailayer.features.common

/** 백그라운드에서 돌아왔을 때 페이지에 onRefresh() 를 알립니다. */
interface Refreshable {
    fun jsOnRefresh()
}
