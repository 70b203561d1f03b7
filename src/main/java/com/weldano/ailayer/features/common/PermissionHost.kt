package com.weldano.ailayer.features.common

/** navigateToPage 명령으로 새 서브 페이지를 여는 화면 */
interface PermissionHost {
    fun navigateToPage(url: String)
}
