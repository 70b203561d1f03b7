/*
 * Holds the intro view and acts as its own lifecycle owner: CREATED on construction, RESUMED on
 * attach and DESTROYED on detach. It keeps the frame array, the animating flag and the main-thread
 * scope that the intro extensions read. Detaching clears the flag, cancels the scope's children
 * and recycles the array.
 */
package com.weldano.ailayer.features.view

import android.content.Context
import android.content.res.TypedArray
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.weldano.ailayer.ArrayIds
import com.weldano.ailayer.databinding.IntroViewBindingBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

class LoadingView(context: Context) : ConstraintLayout(context), LifecycleOwner {
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    internal val introAnimArray: TypedArray

    /**
     * Makes sure the TypedArray is recycled at most once, even if the view is detached again.
     */
    private var introAnimArrayRecycled = false

    internal var animating: Boolean

    internal val scope: CoroutineScope

    internal lateinit var introBinding: IntroViewBindingBase

    init {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED

        introAnimArray = resources.obtainTypedArray(ArrayIds.intro_amin_array)

        animating = true
        // With a SupervisorJob, one failing child does not cancel the others, and cancelChildren
        // on detach leaves the scope usable.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

        introBinding = IntroViewBindingBase.inflate(LayoutInflater.from(context), this)
    }

    override fun onAttachedToWindow() {
        L.d { "LoadingView onAttachedToWindow" }

        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        // Lifecycle states must move up in order, so STARTED is set before RESUMED.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {

        L.d { "LoadingView onDetachedFromWindow" }

        // Cleared first, so the animation loop stops at its next check even before the
        // cancellation reaches it.
        animating = false
        scope.coroutineContext.cancelChildren()
        if (!introAnimArrayRecycled) {
            introAnimArray.recycle()
            introAnimArrayRecycled = true
        }

        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED

        super.onDetachedFromWindow()
    }
}
