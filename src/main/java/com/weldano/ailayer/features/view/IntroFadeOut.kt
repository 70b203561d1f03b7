/*
 * Hides the intro background, waits half a second and then fades it back in; the caller resumes
 * only after the delay.
 */
package com.weldano.ailayer.features.view

import android.view.animation.AnimationUtils
import com.weldano.ailayer.AnimIds
import kotlinx.coroutines.delay

internal suspend fun LoadingView.introFadeOut() {
    introBinding.introBackgroundImageView.alpha = 0f

    L.d { "startIntroAnim: back" }

    delay(500L)

    val fadeInAnim =
        AnimationUtils.loadAnimation(context, AnimIds.fade_in_background)

    introBinding.introBackgroundImageView.startAnimation(fadeInAnim)
    introBinding.introBackgroundImageView.alpha = 1f
}
