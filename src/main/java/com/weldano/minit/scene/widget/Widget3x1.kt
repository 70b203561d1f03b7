package com.weldano.minit.scene.widget

import android.content.Context
import com.weldano.minit.utils.PreferenceHelper

open class Widget3x1 : BaseWidgetProvider() {

    override fun onDisabled(context: Context?) {
        // onDisabled runs when the last 3x1 widget is removed; this clears its stored type.
        super.onDisabled(context)
        PreferenceHelper.setWidgetTheme("WIDGET_TYPE_3x1", "")
    }
}
