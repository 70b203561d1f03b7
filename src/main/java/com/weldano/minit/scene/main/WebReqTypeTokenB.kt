/*
 * Captures the same Param<BaseReq> type for Gson as WebReqTypeTokenA.
 */
package com.weldano.minit.scene.main

import com.google.gson.reflect.TypeToken
import com.weldano.minit.webview.command.BaseReq
import com.weldano.minit.webview.command.Param

class WebReqTypeTokenB : TypeToken<Param<BaseReq>>() {
}
