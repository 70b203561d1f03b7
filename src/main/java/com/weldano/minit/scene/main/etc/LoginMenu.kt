/*
 * Enumerates three login menu states.
 */
package com.weldano.minit.scene.main.etc

// 로그인 메뉴
enum class LoginMenu {
    NONE, MY, LOGIN;

    companion object {

        /**
         * Matches the name ignoring case, so "my" gives MY; a null or unmatched name returns null.
         */
        fun fromName(name: String?): LoginMenu? {
            if ("NONE".equals(name, ignoreCase = true)) return NONE
            if ("MY".equals(name, ignoreCase = true)) return MY
            return if ("LOGIN".equals(name, ignoreCase = true)) LOGIN else null
        }
    }
}
