/*
 * Title bar with a text title and a close button. The title and the close button's visibility come
 * from styled attributes, and close clicks are forwarded to closeClickListener.
 */
package com.weldano.minit.scene.common.view

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.weldano.minit.StyleableResourceIds
import com.weldano.minit.databinding.TitlebarWithCloseBinding

class TitleBarView : RelativeLayout {

  private lateinit var binding: TitlebarWithCloseBinding
  /**
   * Set by the owner; close clicks do nothing while this is null.
   */
  var closeClickListener: (() -> Unit)? = null

  private fun applyAttributes(attrs: AttributeSet?, style: Int) {
    val a = context.obtainStyledAttributes(attrs, StyleableResourceIds.TitleBarView, style, 0)
    setTypeArray(a)
  }

  private fun inflateLayout(context: Context, attrs: AttributeSet?, style: Int) {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    binding = TitlebarWithCloseBinding.inflate(inflater, this, true)
    if (attrs != null) applyAttributes(attrs, style)
    // When attrs is null, the title and the close button's visibility keep their layout defaults.
    binding.close.setOnClickListener { v -> onCloseClicked(this, v) }
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    inflateLayout(context, attrs, 0)
  }

  /**
   * A non-empty title is made non-clickable and also used as its content description. The close
   * button is INVISIBLE unless useBack is true, so it still takes space. The bar itself is made
   * non-clickable. The TypedArray is recycled here, so callers must not use it afterwards.
   */
  private fun setTypeArray(a: TypedArray) {
    val titleText = a.getString(StyleableResourceIds.TitleBarView_title)
    val hasCloseButton = a.getBoolean(StyleableResourceIds.TitleBarView_useBack, false)

    if (!TextUtils.isEmpty(titleText)) {
      binding.title.text = titleText
      binding.title.setOnClickListener(null)
      binding.title.contentDescription = titleText
      binding.title.isClickable = false
    }

    binding.close.visibility = if (hasCloseButton) View.VISIBLE else View.INVISIBLE
    binding.close.contentDescription = "닫기"

    setOnClickListener(null)
    isClickable = false

    a.recycle()
  }

  companion object {
    private fun onCloseClicked(titleBarView: TitleBarView, v: View) {
      titleBarView.closeClickListener?.invoke()
    }
  }
}
