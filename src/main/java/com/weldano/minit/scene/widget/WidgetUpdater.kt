package com.weldano.minit.scene.widget

import android.content.Context

object WidgetUpdater {

    fun prepare(context: Context) {
        return
    }

    fun update(context: Context, isForce: Boolean = true) {
        return
    }
}
