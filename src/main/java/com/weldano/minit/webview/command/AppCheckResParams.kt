/*
 * Response holding raw Gson JsonObject entries; defaults to an empty list.
 */
package com.weldano.minit.webview.command

import com.google.gson.JsonObject

data class AppCheckResParams(var list: List<JsonObject>) : BaseRes() {
    constructor() : this(ArrayList())
}
