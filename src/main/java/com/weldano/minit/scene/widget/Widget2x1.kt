/*
 * When the last 2x1 widget is removed, sets the WIDGET_TYPE_2x1 theme entry to an empty string.
 */
package com.weldano.minit.scene.widget

import android.content.Context
import com.weldano.minit.utils.PreferenceHelper

class Widget2x1 : BaseWidgetProvider() {

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        PreferenceHelper.setWidgetTheme("WIDGET_TYPE_2x1", "")
    }
}
