package com.weldano.ailayer.features.view

import kotlinx.serialization.json.JsonElement

class JsFunctionCaller(
    private val functionName: String,
    private val jsFunctionCallback: (String) -> Unit,
) {
    fun call(jsElement: JsonElement) {
        // Escaped so the JSON text stays intact inside a single-quoted JS string literal
        val escaped = jsElement.toString().replace("\\", "\\\\").replace("'", "\\'")
        // Backslashes are doubled before quotes are escaped; {"a":"it's"} gives
        // name('{"a":"it\'s"}').
        jsFunctionCallback("$functionName('$escaped')")
    }
}
