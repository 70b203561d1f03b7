/*
 * Holds one command from web content (its name, JavaScript callback, randomCode and typed request
 * params) and builds the reply to it. getResponseString packs a payload together with randomCode,
 * errorDescription and result into Param, serializes that with Gson, and returns a javascript:
 * call to the callback. Set result and errorDescription before calling it, since they are read
 * only when the reply is built.
 */
package com.weldano.minit.webview.command

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weldano.minit.utils.DebugLog

class WebCommand<T>(var command: String = "", var callback: String = "", var randomCode: String = "", val reqParams: T? = null) {

    var errorDescription: String = ""
    var result: Int = 0

    override fun equals(other: Any?): Boolean {
        // Equality looks only at command and ignores callback, randomCode and params.
        return other is WebCommand<*> && TextUtils.equals(command, other.command)
    }

    override fun toString(): String {
        return "command: $command , callback: $callback , randomCode: $randomCode"
    }

    fun getResponseString(resParam: BaseRes?) = buildResponse(resParam)

    private fun <P> buildResponse(subParam: P?): String {
        if (TextUtils.isEmpty(callback)) {
            DebugLog.logErrorWithPrefix("<JavaScript>", " CallBack is Empty")
            return ""
        } else {
            if (subParam == null) {
                DebugLog.logErrorWithPrefix("<JavaScript>", " Param is Null")
                // A null payload calls the callback with no arguments, for example
                // javascript:cb().
                return "javascript:$callback()"
            } else {
                val param = Param(subParam, randomCode, errorDescription, result)
                val typeToken = object : TypeToken<Param<P>>() {}.type
                val paramJson = Gson().toJson(param, typeToken)
                return "javascript:${callback}(${paramJson})"
            }
        }
    }
}
