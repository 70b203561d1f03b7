/*
 * Holds a widget's skin type and background alpha, with defaults 0 and 30.
 */
package com.weldano.minit.scene.widget

data class WidgetTheme(
    var skinType: Int = 0,
    var backgroundAlpha: Float = 30f,
)
