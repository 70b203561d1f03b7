/*
 * When the last 1x1 type B widget is removed, sets the WIDGET_TYPE_1x1_B theme entry to an empty
 * string.
 */
package com.weldano.minit.scene.widget

import android.content.Context
import com.weldano.minit.utils.PreferenceHelper

class Widget1x1TypeB : BaseWidgetProvider() {

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        PreferenceHelper.setWidgetTheme("WIDGET_TYPE_1x1_B", "")
    }
}
