/*
 * Reads the login-result callbacks that the TidAuthLib instance for a context holds, one each for
 * custom tab, WebView and present-web login. Each getter may return null.
 */
package com.skt.tid.view.customtab

import android.content.Context
import com.skt.tid.TidAuthLib
import com.skt.tid.view.ITidLoginProcessResult

object TidLoginResultProvider {

fun getCustomTabResult(context: Context): ITidLoginProcessResult? {
    return TidAuthLib.getInstance(context).customTabInterfaceResult
}

fun getWebViewResult(context: Context): ITidLoginProcessResult? {
    return TidAuthLib.getInstance(context).webViewInterfaceResult
}

fun getPresentWebResult(context: Context): ITidLoginProcessResult? {
    return TidAuthLib.getInstance(context).presentWebInterfaceResult
}
}
