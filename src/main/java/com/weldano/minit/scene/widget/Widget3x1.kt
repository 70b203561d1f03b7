package com.weldano.minit.scene.widget

import android.content.Context
import com.weldano.minit.utils.PreferenceHelper

open class Widget3x1 : BaseWidgetProvider() {

    override fun onDisabled(context: Context?) {
        // Widget4x2 extends this class, so its onDisabled also runs this and clears the 3x1 key.
        super.onDisabled(context)
        PreferenceHelper.setWidgetTheme("WIDGET_TYPE_3x1", "")
    }
}
