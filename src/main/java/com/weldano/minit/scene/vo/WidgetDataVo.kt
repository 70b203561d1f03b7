package com.weldano.minit.scene.vo

import com.weldano.minit.model.dto.LineInfoResult
import com.weldano.minit.model.dto.WidgetRemaindsDto
import com.weldano.minit.scene.widget.WidgetDisplayMode

/**
 * 위젯에 보여질 데이터와 DataValiditiy를 계산하여 Display 해야할 데이터를 반환하는 클래스
 */

data class WidgetDataVo(val widgetRemainds: WidgetRemaindsDto,
                        val widgetBanner: WidgetBannerVo,
                        val standardLine: LineInfoResult?) {

    /**
     * The initial value is never read. The getter recomputes the mode on every access.
     */
    var displayType: WidgetDisplayMode = WidgetDisplayMode.WIDGET_DISPLAY_NONE
        get() {
            // Data takes priority, then voice, then SMS. A null remainds object at any checked
            // step is skipped.
            if(widgetRemainds.widgetRemaindsData?.dataRemainds?.isValid == true) return WidgetDisplayMode.WIDGET_DISPLAY_DATA
            else if(widgetRemainds.widgetRemaindsData?.voiceRemainds?.isValid == true) return WidgetDisplayMode.WIDGET_DISPLAY_VOICE
            else if(widgetRemainds.widgetRemaindsData?.smsRemainds?.isValid == true) return WidgetDisplayMode.WIDGET_DISPLAY_SMS
            return WidgetDisplayMode.WIDGET_DISPLAY_NONE
        }
        private set
}
