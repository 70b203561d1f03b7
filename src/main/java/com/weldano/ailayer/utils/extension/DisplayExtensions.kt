package com.weldano.ailayer.utils.extension

import android.content.Context
import android.content.res.Resources
import com.weldano.ailayer.utils.ContextHolder

/** Resources without a Context argument: density from the system, texts from the launching activity. */
object DisplayExtensions {
    private val context: Context
        get() = (ContextHolder.contextRef?.get() as Context).applicationContext

    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    fun getString(id: Int): String = context.getString(id)

    fun getStringWithArg(id: Int, arg: String): String = context.getString(id, arg)
}
