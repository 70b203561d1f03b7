package com.weldano.minit.extension

import android.webkit.URLUtil
import com.weldano.minit.model.remote.host

/**
 * String 확장 함수
 */
/* ----------------------------------------------------------------------------------
 * 절대 url을 구하는 함수
 * ----------------------------------------------------------------------------------
 * @params domain : 베이스 host url (default = SERVER_URL)
 *
 * 빈 문자열이거나 절대 url 이면 그대로, 상대 url 이면 앞에 host url 을 붙여서 반환한다.
 #
 * ------------------------------------------------------------------------------- */
fun String.toAbsoluteUrl(domain: String = host.SERVER_URL): String =
    when {
        // An empty string stays empty; it is never turned into the bare domain.
        isEmpty() || URLUtil.isValidUrl(this) -> this
        else -> {
            // Exactly one slash joins them: "a/b" and "/a/b" both become domain + "/a/b". This
            // assumes the domain has no trailing slash.
            when (this[0]) {
                '/' -> "$domain$this"
                else -> "$domain/$this"
            }
        }
    }

/**
 * 문자열 "Y", "y"인지 여부를 리턴
 * @return  Boolean true : "Y", "y" / false : "Y", "y" 가 아닌 경우
 */
fun String?.isYes(): Boolean {
    // Null-safe: null and "yes" give false; only "Y" or "y" give true.
    return "Y".equals(this, ignoreCase = true)
}
