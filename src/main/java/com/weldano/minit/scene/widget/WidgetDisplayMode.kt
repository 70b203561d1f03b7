package com.weldano.minit.scene.widget

/**
 * 화면에 데이터표시 모드를 나타낸다.
 */
enum class WidgetDisplayMode{
    /**
     * 표시하지 않음
     */
    WIDGET_DISPLAY_NONE,

    /**
     * 데이터량 표시
     */
    WIDGET_DISPLAY_DATA,

    /**
     * 음성량 표시
     */
    WIDGET_DISPLAY_VOICE,

    /**
     * 문자량 표시
     */
    WIDGET_DISPLAY_SMS
}
