package com.weldano.minit.scene.widget

import android.content.Context
import com.weldano.minit.utils.PreferenceHelper

open class Widget4x2 : Widget3x1() {

    override fun onDisabled(context: Context?) {
        // The super call first clears WIDGET_TYPE_3x1, so removing the last 4x2 widget empties
        // both keys.
        super.onDisabled(context)
        PreferenceHelper.setWidgetTheme("WIDGET_TYPE_4x2", "")
    }
}
