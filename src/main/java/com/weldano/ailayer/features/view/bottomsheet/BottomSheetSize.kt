package com.weldano.ailayer.features.view.bottomsheet

import com.weldano.ailayer.DrawableIds

/**
 * value: JS style (0 full, 1 half), coverColor: loading cover, barColor: handle bar,
 * background: top-area drawable.
 */
enum class BottomSheetSize(val value: Int, val coverColor: Int, val barColor: Int, val background: Int) {
    FULL_SCREEN(0, 0xFFFFFFFF.toInt(), 0xFFD9D9D9.toInt(), DrawableIds.rounded_corner_bs_styel1),
    HALF_SCREEN(1, 0xFFF5F5F5.toInt(), 0xFFBDBDBD.toInt(), DrawableIds.rounded_corner_bs_styel2)
}
