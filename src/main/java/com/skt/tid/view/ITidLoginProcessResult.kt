package com.skt.tid.view

import com.skt.tid.view.vo.WebProcessResult

/** What the sign-in pages (custom tab, web view) report back to the SDK. */
interface ITidLoginProcessResult {
    fun onResult(processResult: WebProcessResult)

    fun onLoginResult(resultUrl: String)
}
