/*
 * A ScrollView whose scrolling can be turned off and on at runtime.
 */
package com.weldano.minit.scene.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class LockableScrollView(context: Context, attrs: AttributeSet) :
    ScrollView(context, attrs) {
    /**
     * While false, both overrides return false without calling super, so drags never scroll and
     * touches go to children or parents.
     */
    var scrollable: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }
}
