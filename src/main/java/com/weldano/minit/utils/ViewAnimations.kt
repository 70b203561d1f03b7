package com.weldano.minit.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import com.weldano.minit.extension.dpToPx

/**
 * Runs short ObjectAnimator fades and vertical moves on a single view. The nudge and slide-in
 * animations pair a translation with a fade started through animateAlpha, so a completion callback
 * reports the end of the fade, not of the move.
 */
object ViewAnimations {

    fun animateAlpha(view: View, start: Float, end: Float, duration: Long = 1000, onAnimationEnd: (() -> Unit)? = null) {
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end).apply {
            setDuration(duration)
            addListener(object : AnimatorListenerAdapter() {
                // Animators also call onAnimationEnd after a cancel, so the callback fires on
                // cancellation too.
                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnd?.invoke()
                }
            })
        }
        alphaAnimator.start()
    }


    /**
     * Moves the view down 10dp over 500ms, and after 100ms starts a 400ms fade-out, so both finish
     * at about 500ms. The view keeps the offset and zero alpha afterwards.
     */
    fun animateNudgeMessage(view: View, onAnimationEnd: (() -> Unit)?) {
        ObjectAnimator.ofFloat(view, "translationY", 0f, 10f.dpToPx()).apply {
            setDuration(500)
            start()
        }

        view.postDelayed({
            fadeOut(view, onAnimationEnd) }, 100)
    }


    private fun fadeOut(view: View, onAnimationEnd: (() -> Unit)?) {
        animateAlpha(view, 1f, 0f, 400, onAnimationEnd)
    }

    fun slideInFromBottom(view: View) {
        ObjectAnimator.ofFloat(view, "translationY", 10f.dpToPx(), 0f).apply {
            // Zeroing alpha before start stops a flash at full opacity. The view rises 10dp over
            // 500ms while fading in over 333ms.
            view.alpha = 0f
            duration = 500
            start()
        }
        animateAlpha(view, 0f, 1f, 333)
    }
}
