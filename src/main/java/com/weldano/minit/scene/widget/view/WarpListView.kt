package com.weldano.minit.scene.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * A list that wraps its content: it measures as tall as all its rows, so a bottom panel grows with its items.
 */
class WarpListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
