/*
 * BaseRes payload with one mutable value field, defaulted so it can be built without arguments.
 */
package com.weldano.minit.webview.command

data class DataLoadResParams(
    var value: String = ""
) : BaseRes()
