/*
 * Gson type token that keeps the generic type Param<BaseReq> at runtime.
 */
package com.weldano.minit.scene.main

import com.google.gson.reflect.TypeToken
import com.weldano.minit.webview.command.BaseReq
import com.weldano.minit.webview.command.Param

class WebReqTypeTokenA : TypeToken<Param<BaseReq>>() {
}
