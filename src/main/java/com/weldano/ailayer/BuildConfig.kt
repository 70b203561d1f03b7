package com.weldano.ailayer

/** SDK 빌드 설정. DEBUG 는 release 빌드에서 false 입니다. */
object BuildConfig {
    const val DEBUG = false
}
