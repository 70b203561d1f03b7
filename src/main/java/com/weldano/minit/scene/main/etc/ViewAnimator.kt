/*
 * Adds a View extension that loops a vertical bob on translationY.
 */
package com.weldano.minit.scene.main.etc

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import com.weldano.minit.extension.dpToPx

/**
 * 화면의 View 를 위아래로 반복해서 움직이는 애니메이션을 적용한다.
 */
fun View.bounce(
    distance : Float = (-3F).dpToPx(),
    durationToSetup : Long = 900L) {
    // Keyframes at fractions 0, 0.5 and 1 run 0, distance, 0, so the default negative distance
    // lifts the view mid-cycle and then returns it.
    ObjectAnimator.ofPropertyValuesHolder(this,
    PropertyValuesHolder.ofKeyframe("translationY",
        Keyframe.ofFloat(0f, 0f),
        Keyframe.ofFloat(0.50f, distance),
        Keyframe.ofFloat(1f, 0f))).apply {
        duration = durationToSetup
        repeatCount = ObjectAnimator.INFINITE
        start()
    }
}
