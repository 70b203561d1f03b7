package com.weldano.ailayer.features.common

/** 브릿지 응답 코드 */
object ErrorCode {
    /** 사용자가 위치 권한에 동의하지 않음 */
    const val ACCESS_LOCATION_DENIED = 401
}
