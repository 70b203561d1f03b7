package com.weldano.ailayer.features.view

/** 브릿지 명령 이름. BridgeCallCoroutine 이 실행 중에 찾습니다. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsMethod(val name: String)
