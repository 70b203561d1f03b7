package com.weldano.minit.scene.widget

import android.content.Context
import com.weldano.minit.utils.PreferenceHelper

/**
 * The 1x1 5G widget (layout widget1x1_5g): BaseWidgetProvider draws it through Widget5gManager.
 */
class FiveGWidget : BaseWidgetProvider() {

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        PreferenceHelper.setWidgetTheme("WIDGET_TYPE_1x1_5G", "")
    }
}
