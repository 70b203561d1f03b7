/*
 * Turns TextView and View extension functions into data-binding adapters for custom layout
 * attributes. @JvmStatic makes each one a static method that generated binding classes can call
 * whenever a bound value changes.
 */
package com.weldano.minit.utils

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.weldano.minit.extension.dpToPxInt

object BindingAdapters {

    @BindingAdapter("textColorHex")
    @JvmStatic
    fun TextView.setTextColorHex(textColorHex: String) {
        try {
            // parseColor accepts #RRGGBB, #AARRGGBB and some color names. Any other string is
            // logged, and the color stays unchanged.
            setTextColor(android.graphics.Color.parseColor(textColorHex))
        } catch (e: Exception) {
            DebugLog.instance.logException(e)
        }
    }

    @BindingAdapter("boldOrNormal")
    @JvmStatic
    fun TextView.setTextBold(isBold: Boolean) {
        // A null typeface keeps the current family and only switches between bold and normal
        // style.
        setTypeface(null, if (isBold) Typeface.BOLD else Typeface.NORMAL)
    }

    @BindingAdapter("custom_behavior_peekHeightDp")
    @JvmStatic
    fun View.setBottomSheetPeekHeight(heightDp: Int) {
        // from() throws unless the view's layout params carry a BottomSheetBehavior. A height of 0
        // also collapses the sheet unless it is fully expanded.
        val behavior = BottomSheetBehavior.from(this)
        behavior.peekHeight = heightDp.dpToPxInt()
        DebugLog.instance.logDebug("setBehaviorPeekHeight heightDp = $heightDp, state = ${behavior.state}")

        if (heightDp == 0 && behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }


    @BindingAdapter(value = ["htmlText"], requireAll = true)
    @JvmStatic
    fun TextView.setHtmlText(html: String) {
        // Compact mode separates block elements with single line breaks.
        this.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

}
