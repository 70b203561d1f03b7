package com.weldano.minit.utils

import kotlinx.coroutines.flow.MutableStateFlow

// 전역 상태관리 클래스
object BoolStateHolder {
    /** The object itself, for callers that reach it as `BoolStateHolder.instance`. */
    val instance: BoolStateHolder get() = this
    /**
     * One process-wide flag, false at start. Collectors receive the current value first.
     */
    val state = MutableStateFlow(false)
}
