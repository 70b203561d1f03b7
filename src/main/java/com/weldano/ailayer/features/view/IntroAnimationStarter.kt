/*
 * Plays the intro on a LoadingView. From Android P it starts a looping frame animation in the
 * view's scope and returns at once. On older versions it shows a still image, suspends for two
 * seconds, then calls onFinished.
 */
package com.weldano.ailayer.features.view

import android.os.Build
import com.weldano.ailayer.DrawableIds
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun LoadingView.startIntroAnimation(onFinished: () -> Unit) {
    L.d { "startIntroAnim: anim" }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        animating = true

        scope.launch {
            val resIdList = mutableListOf<Int>()

            // The resource IDs are copied out before any frame is shown; a missing entry gives 0.
            val arrayCount = introAnimArray.length()
            repeat(arrayCount) { index ->
                resIdList.add(introAnimArray.getResourceId(index, 0))
            }

            if (!this@startIntroAnimation.animating || !this.isActive) {
                return@launch
            }

            // Shows the frames one by one and repeats until the view stops animating
            do {
                for (i in resIdList) {
                    if (!this@startIntroAnimation.animating || !this.isActive) {
                        break
                    }
                    introBinding.introAnimImageView.setImageResource(i)

                    // This is about 30 frames per second, so 30 frames make one pass last about
                    // one second.
                    delay(33L)
                }

                // This runs after every pass, including one that was cut short, so onFinished can
                // fire more than once.
                onFinished.invoke()
            } while (this@startIntroAnimation.animating && this.isActive)
        }
    } else {
        introBinding.introAnimImageView.setImageResource(
            DrawableIds.loading_default
        )

        delay(2000L)
        onFinished.invoke()
    }
}
