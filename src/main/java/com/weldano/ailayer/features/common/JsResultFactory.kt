package com.weldano.ailayer.features.common

import com.weldano.ailayer.model.js.JsResult

/** 파라미터 없이 retCode 만 담은 응답 */
fun JsResult.Companion.withRetCode(retCode: Int): JsResult<Nothing> = JsResult(retCode)
