/*
 * Lists the four tabs of the main screen, in declaration order.
 */
package com.weldano.minit.scene.main.etc

// 메인 탭
enum class MainTab {
    HOME, T_DIRECT, BENEFIT_OR_MY, MENU
}
