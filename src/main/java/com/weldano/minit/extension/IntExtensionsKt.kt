/*
 * Int helpers: dp to pixels truncated toward zero, and a string-resource lookup that returns an
 * empty string on any exception.
 */
package com.weldano.minit.extension

import android.content.res.Resources
import com.weldano.minit.app.TWorldApplication

fun Int.dpToPxInt(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
fun Int.resIdToString(): String =
    try {
        TWorldApplication.instance.getString(this)
    } catch (e: Exception) {
        ""
    }
