/*
 * Shows a full-size intro overlay that plays a Lottie animation and can fade in a splash PNG
 * stored in the app files directory. The overlay hides only after two independent events have both
 * happened, in either order. One is the animation ending, which sets animationPlayEnd; the other
 * is a destroyView call, which sets introFinished. Whichever event arrives second sets the view to
 * GONE. The splash image is loaded through the glide field, which must be assigned before
 * showSplashImage, and moveToMainActivity forwards a login flag to the callback registered with
 * setIntroFinish.
 */
package com.weldano.minit.scene.main

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.weldano.minit.app.TWorldApplication
import com.weldano.minit.databinding.IntroBinding
import com.weldano.minit.utils.DebugLog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 인트로 애니메이션과 스플래시 이미지를 보여주는 뷰
 */
class IntroView(context: Context?, attrs: AttributeSet?): RelativeLayout(context, attrs, 0) {
    private lateinit var binding: IntroBinding
    var glide: RequestManager? = null
    private var introFinished = false
    private var animationPlayEnd = false

    private var introFinishListener : ((isTidLogin: Boolean) -> Unit)? = null
    init {
        // In the layout editor, inflation is skipped and binding stays unset.
        if (!isInEditMode) {
            initView()
        }
    }

    private fun initView() {
        binding = IntroBinding.inflate(LayoutInflater.from(context), this, true)
        DebugLog.logElapsed("Intro Image Init")
        // The intro starts with the image layout hidden and the animation layout visible.
        binding.introImgLayout.visibility = GONE
        binding.introLayout.visibility = VISIBLE

        binding.lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                DebugLog.logDebug("onAnimationCancel")
            }

            override fun onAnimationEnd(animation: Animator) {
                // The flag is set before the check, so a later destroyView call can still hide the
                // view.
                animationPlayEnd = true
                DebugLog.logDebug("onAnimationEnd isIntroFinish = ${isIntroFinish()}")
                if(isIntroFinish()){
                    visibility = GONE
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
                DebugLog.logDebug("onAnimationRepeat")
            }

            override fun onAnimationStart(animation: Animator) {
                DebugLog.logDebug("onAnimationStart")
            }
        })
    }

    /**
     * Fades the splash image in once Glide delivers it; returning false in both callbacks lets
     * Glide apply the drawable or failure to the target as usual.
     */
    private inner class GlideReadyCallback(private val view: IntroView): RequestListener<Drawable?> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            view.fadeIn()
            return false
        }
    }

    /**
     * show splash image.
     * fadein for 150ms
     */
    private fun fadeIn() {
        // Resetting alpha to 0 makes every load animate from fully transparent to opaque over 150
        // ms.
        binding.pngImage.alpha = 0f

        val animator = binding.pngImage.animate()
        animator.duration = 150
        animator.alpha(1f)
        animator.start()
    }

    fun destroyView() {
        introFinished = true
        DebugLog.logDebug("destroyView isAnimationPlayEnd = $animationPlayEnd")
        // If the animation is still running, hiding is left to onAnimationEnd, which now sees
        // introFinished as true.
        if(animationPlayEnd){
            visibility = GONE
        }
        DebugLog.logElapsed("Disable Intro View")
    }

    fun isIntroFinish():Boolean {
        return introFinished
    }

    /**
     * Does nothing when no listener has been registered; callers omitting the argument pass false.
     */
    fun moveToMainActivity(isTidLogin: Boolean = false) {
        DebugLog.logDebug("moveToMainActivity ~ ")
        introFinishListener?.invoke(isTidLogin)
    }

    fun showSplashImage() {
        DebugLog.logDebugWithPrefix("pngimage", "showSplashPNGImage ~ ")

        val splashFile = File(TWorldApplication.filesDirPath, "splash_png_image.png")
        DebugLog.logDebugWithPrefix("pngimage", "Splash Image Path ${splashFile.exists()} : ${splashFile.absolutePath}")

        // When the file is absent, pngImage keeps its current visibility and nothing is loaded.
        if (splashFile.exists()) {
            binding.pngImage.visibility = View.VISIBLE

            // Glide's into must run on the main thread, hence the Main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                // If glide is null, the image view is made visible but nothing is loaded into it.
                glide?.apply {
                    // Disk caching is disabled, so a new file written to the same path is read
                    // fresh rather than served from Glide's cache.
                    applyDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .load(splashFile.absolutePath)
                        .listener(GlideReadyCallback(this@IntroView))
                        .into(binding.pngImage)
                }
            }
        }
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setIntroFinish(listener: (isTidLogin: Boolean) -> Unit) {
        introFinishListener = listener
    }
}
