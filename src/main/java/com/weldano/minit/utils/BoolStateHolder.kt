package com.weldano.minit.utils

import kotlinx.coroutines.flow.MutableStateFlow

// 전역 상태관리 클래스
object BoolStateHolder {
    /**
     * One process-wide flag, false at start. Collectors receive the current value first.
     */
    val state = MutableStateFlow(false)
}
