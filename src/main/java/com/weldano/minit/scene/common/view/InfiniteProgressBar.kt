/*
 * Indeterminate progress strip. After the first layout pass it adds a coloured child bar and loops
 * an AnimatorSet: the bar grows from the left edge to full display width, then shrinks toward the
 * right edge, one second each. RestartOnEndListener restarts the set after each natural end.
 * Attaching to the window starts the set and detaching cancels it.
 */
package com.weldano.minit.scene.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.weldano.minit.ColorRes

class InfiniteProgressBar : RelativeLayout {
  constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
      context, attrs, defStyle) {
    // The listener removes itself after its first call, so only one bar is ever added.
    waitForLayout()
  }

  private var animatorSet: AnimatorSet? = null

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Resumes the loop after a detach cancelled it. Before the first layout the set is still null,
    // and the layout listener starts it instead.
    animatorSet?.let { if (!it.isStarted) it.start() }
  }

  override fun onDetachedFromWindow() {
    animatorSet?.cancel()
    super.onDetachedFromWindow()
  }

  private fun waitForLayout() {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        onLayoutReady(this@InfiniteProgressBar)
        viewTreeObserver.removeOnGlobalLayoutListener(this)
      }
    })
  }

  private fun runProgressAnimation() {
    val progressBar = LinearLayout(context)
    progressBar.layoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    progressBar.setBackgroundColor(ContextCompat.getColor(context, ColorRes.color_progress))
    addView(progressBar)

    // Widths span the display rather than this view, and the cast requires an Activity context.
    val displayMetrics = DisplayMetrics()
    (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

    val animatorSet = AnimatorSet()
    this.animatorSet = animatorSet
    animatorSet.addListener(RestartOnEndListener(animatorSet))

    val widthExpand = ValueAnimator.ofInt(0, displayMetrics.widthPixels)
    widthExpand.addUpdateListener { valueAnimator -> stretchLeft(progressBar, valueAnimator) }
    widthExpand.duration = 1000

    val widthShrink = ValueAnimator.ofInt(displayMetrics.widthPixels, 0)
    widthShrink.addUpdateListener { valueAnimator -> stretchRight(progressBar, valueAnimator) }
    widthShrink.duration = 1000

    animatorSet.play(widthExpand).before(widthShrink)
    animatorSet.start()
  }

  /**
   * A cancelled set calls onAnimationCancel before onAnimationEnd, so the flag stops it from
   * restarting itself. onAnimationStart clears the flag so that a later start loops again.
   */
  class RestartOnEndListener(private val animatorSet: AnimatorSet) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
      super.onAnimationStart(animation)
      cancelled = false
    }

    override fun onAnimationCancel(animation: Animator) {
      super.onAnimationCancel(animation)
      cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
      super.onAnimationEnd(animation)
      if (!cancelled) {
        animatorSet.start()
      }
    }
  }

  companion object {
    fun onLayoutReady(bar: InfiniteProgressBar) {
      bar.runProgressAnimation()
    }

    /**
     * Pins the bar left and removes the right rule (0 clears it), so the width grows rightward.
     * Reassigning layoutParams requests a new layout each frame.
     */
    private fun stretchLeft(progressBar: LinearLayout, valueAnimator: ValueAnimator) {
      val layoutParams = progressBar.layoutParams as LayoutParams
      layoutParams.addRule(ALIGN_PARENT_LEFT)
      layoutParams.addRule(ALIGN_PARENT_RIGHT, 0)
      layoutParams.width = valueAnimator.animatedValue as Int
      progressBar.layoutParams = layoutParams
    }

    /**
     * Mirror of stretchLeft: the bar is anchored right, so it shrinks toward the right edge.
     */
    private fun stretchRight(progressBar: LinearLayout, valueAnimator: ValueAnimator) {
      val layoutParams = progressBar.layoutParams as LayoutParams
      layoutParams.addRule(ALIGN_PARENT_RIGHT)
      layoutParams.addRule(ALIGN_PARENT_LEFT, 0)
      layoutParams.width = valueAnimator.animatedValue as Int
      progressBar.layoutParams = layoutParams
    }
  }
}
