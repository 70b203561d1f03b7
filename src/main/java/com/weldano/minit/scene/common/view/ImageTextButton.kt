/*
 * Compound button that shows an icon and a label; while selected, an optional Lottie animation
 * replaces the icon. The icon and animation resources are read once from styled attributes at
 * construction, and the BindingMethods annotation lets data binding drive selection through
 * app:isSelected.
 */
package com.weldano.minit.scene.common.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.RawRes
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import com.weldano.minit.StyleableResourceIds
import com.weldano.minit.databinding.ImageTextButtonBinding

@BindingMethods(
    BindingMethod(
        type = ImageTextButton::class, attribute = "app:isSelected", method = "setSelected"
    )
)
class ImageTextButton : LinearLayout {

  private lateinit var binding: ImageTextButtonBinding
  private var hasLottie: Boolean = false

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
      context, attrs, defStyle) {
    initView(context, attrs, defStyle)
  }

  /**
   * Without attrs neither the icon nor the animation is set, so hasLottie stays false and
   * selection only changes the label weight.
   */
  private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
    binding = ImageTextButtonBinding.inflate(LayoutInflater.from(context), this, true)
    if (attrs != null) {
      val attributes: TypedArray = context.obtainStyledAttributes(attrs,
          StyleableResourceIds.ImageTextButton, defStyle, 0)
      setImageSrc(
          attributes.getResourceId(
              StyleableResourceIds.ImageTextButton_imageSrc, 0))
      setLottieAnimation(attributes.getResourceId(StyleableResourceIds.ImageTextButton_lottieAnimation,
              0))
      attributes.recycle()
    }
  }

  private fun setImageSrc(resId: Int) {
    binding.icon.setImageResource(resId)
  }

  private fun setLottieAnimation(@RawRes rawId: Int) {
    // Resource id 0 is the attribute default for "not given", so hasLottie records whether an
    // animation was supplied.
    hasLottie = rawId > 0
    binding.animation.setAnimation(rawId)
  }

  /**
   * When selected with an animation, the animation is shown and played over the icon, which is
   * hidden but keeps its space; otherwise the icon is shown. The label is re-created from its
   * current typeface as bold or normal.
   */
  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)

    if (selected && hasLottie) {
      binding.animation.visibility = View.VISIBLE
      binding.icon.visibility = View.INVISIBLE
      binding.animation.playAnimation()
    } else {
      binding.animation.visibility = View.INVISIBLE
      binding.icon.visibility = View.VISIBLE
    }

    binding.label.setTypeface(Typeface.create(binding.label.getTypeface(),
        if (selected) Typeface.BOLD else Typeface.NORMAL))
  }

  fun setTextTitle(text: String) {
    binding.label.setText(text)
  }
}
