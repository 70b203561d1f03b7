package com.weldano.minit.scene.widget

import android.content.Context
import com.weldano.minit.utils.PreferenceHelper

open class Widget4x2 : BaseWidgetProvider() {

    override fun onDisabled(context: Context?) {
        // onDisabled runs when the last 4x2 widget is removed; this clears its stored type.
        super.onDisabled(context)
        PreferenceHelper.setWidgetTheme("WIDGET_TYPE_4x2", "")
    }
}
