/*
 * Full-width message dialog with optional positive and negative buttons and a shadow that appears
 * once the message is scrolled. Its height is capped when the content is taller than the screen
 * allows. Callers set the message and buttons, then register confirm and dismiss hooks. A button
 * click runs the confirm hook first and then that button's own block, while the dismiss hook runs
 * inside dismiss().
 */
package com.weldano.minit.scene.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.weldano.minit.StringResourceIds
import com.weldano.minit.databinding.SimpleDialogBinding
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.ResourceHelper
import com.weldano.minit.utils.dpToPx
import com.weldano.minit.utils.pxToDp

class SimpleDialog(context: Context) : BaseDialog(context) {

    private val binding: SimpleDialogBinding
    private var onConfirm: ((Dialog) -> Unit)? = null
    private var onDismissAction: ((Dialog) -> Unit)? = null

    init {
        window?.run {
            // Must precede setContentView, or the feature request fails.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        binding = SimpleDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        window?.attributes = window?.attributes?.apply { this.width = WindowManager.LayoutParams.MATCH_PARENT }

        binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
            onScrollChanged()
        }
    }

    private fun onScrollChanged() {
        val scrollY = binding.scrollView.scrollY // For ScrollView
        // The shadow is hidden at the top (scrollY 0) and shown as soon as the content has
        // scrolled.
        binding.scrollShadow.visibility = if (scrollY <= 0) View.GONE else View.VISIBLE
    }

    private fun onPositiveClick(block: ((Dialog) -> Unit)?, view: View) {
        // Neither click handler dismisses the dialog, so a block must call dismiss() itself if the
        // button should close it.
        onConfirm?.invoke(this)
        block?.invoke(this)
    }

    private fun onNegativeClick(block: ((Dialog) -> Unit)?, view: View) {
        onConfirm?.invoke(this)
        block?.invoke(this)
    }

    override fun dismiss() {
        // Runs while the dialog is still showing, before the superclass closes it.
        onDismissAction?.invoke(this)
        super.dismiss()
    }

    fun setOnConfirmAction(block: (Dialog) -> Unit) {
        this.onConfirm = block
    }

    fun setOnDismissAction(block: ((Dialog) -> Unit)?) {
        this.onDismissAction = block
    }

    /**
     * Each call replaces the previous click listener, so only the latest block runs for this
     * button.
     */
    fun setPositiveButton(str: String = ResourceHelper.instance.getString(StringResourceIds.str_ok), block: ((Dialog) -> Unit)? = null) {
        binding.submitText.run {
            visibility = View.VISIBLE
            text = str
            setOnClickListener { onPositiveClick(block, it) }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Runs on both focus gain and loss, after layout, so the content sizes read below are
        // measured values.
        super.onWindowFocusChanged(hasFocus)
        // 화면 크기 확인
        val screenHeight = this.context.resources.displayMetrics.heightPixels
        val dpScreenHeight = screenHeight.pxToDp(this.context)

        val contentsHeight = binding.contentLayout.height
        val dpContentsHeight = contentsHeight.pxToDp(this.context)

        val contentsWidth = binding.contentLayout.width
        val dpContentsWidth = contentsWidth.pxToDp(this.context)

        DebugLog.instance.logDebug("onWindowFocusChanged :: $dpContentsWidth // $dpContentsHeight")

        // The limit is the screen height in dp minus 120, and only content taller than that gets a
        // fixed scroll height.
        val convertScreenHeight = dpScreenHeight - 120
        if (dpContentsHeight > convertScreenHeight) {

            // On an 800 dp screen the limit is 680 dp, so 700 dp of content exceeds it and the
            // height becomes 680 - 24 - 53 = 603 dp, converted to pixels below.
            val scrollViewMaxHeight = (convertScreenHeight - 24 - 53).toInt()

            binding.scrollView.run {
                this.layoutParams = this.layoutParams.apply {
                    height = scrollViewMaxHeight.dpToPx(this@SimpleDialog.context)
                }
            }

            // Both views get the same height, so the message area matches the clamped scroll view.
            binding.messageLayout.run {
                this.layoutParams = this.layoutParams.apply {
                    height = scrollViewMaxHeight.dpToPx(this@SimpleDialog.context)
                }
            }
        }
    }

    fun setMessage(message: String) {
        binding.messageText.text = message
    }

    /**
     * Unlike the positive button, this one needs both a label and a block, though the block may be
     * null.
     */
    fun setNegativeButton(str: String, block: ((Dialog) -> Unit)?) {
        binding.cancelText.run {
            visibility = View.VISIBLE
            text = str
            setOnClickListener { onNegativeClick(block, it) }
        }
    }

}
