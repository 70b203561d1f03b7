/*
 * Shows a full-width, title-less dialog from TwoButtonDialogBinding with a scrolling message, a
 * cancel button, an optional submit view filled through the title setters, and an optional link
 * view. Both click handlers run closeCallback, set by setOnCloseListener, before the caller's
 * block, and neither dismisses. On focus, a message taller than the screen height less 120 dp gets
 * a fixed height so it scrolls. Scrolling shows a shadow view only while the scroll view is away
 * from its top.
 */
package com.weldano.minit.scene.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StringRes
import com.weldano.minit.StringResourceIds
import com.weldano.minit.databinding.TwoButtonDialogBinding
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.ResourceHelper
import com.weldano.minit.utils.dpToPx
import com.weldano.minit.utils.pxToDp

class ScrollDialog(context: Context) : BaseDialog(context) {
    private val binding: TwoButtonDialogBinding
    private var closeCallback: ((alertDialog: Dialog) -> Unit)? = null
    private var dismissCallback: ((alertDialog: Dialog) -> Unit)? = null

    fun setOnCloseListener(block: (Dialog) -> Unit) {
        closeCallback = block
    }

    /**
     * Writes the submit view's label from a string resource and reveals the view; setTitle does
     * the same from a plain string.
     */
    fun setTitleRes(@StringRes title: Int) {
        binding.submit.setText(title)
        binding.submit.visibility = View.VISIBLE
    }

    fun setMessageRes(resId: Int) {
        binding.messageTxt.text = ResourceHelper.getString(resId)
    }

    fun setMessage(message: String) {
        binding.messageTxt.text = message
    }

    fun setTitle(title: String) {
        binding.submit.text = title
        binding.submit.visibility = View.VISIBLE
    }

    /**
     * The default label is read from ResourceHelper at call time, and a null block leaves only
     * closeCallback to run on click.
     */
    fun setButton(str: String = ResourceHelper.getString(StringResourceIds.str_cancel), block: ((Dialog) -> Unit)? = null) {
        binding.cancel.visibility = View.VISIBLE
        binding.cancel.text = str
        binding.cancel.setOnClickListener { onPrimaryClicked(this, block, it) }

    }

    fun setLinkButton(text: String, block: ((ScrollDialog: Dialog) -> Unit)?) {
        binding.titleTxt.visibility = View.VISIBLE
        binding.titleTxt.text = text
        binding.titleTxt.setOnClickListener { onSecondaryClicked(this, block, it) }
    }

    private fun onPrimaryClicked(dialog: ScrollDialog, block: ((alertDialog: Dialog) -> Unit)?, view: View) {
        closeCallback?.invoke(dialog)
        block?.invoke(dialog)
    }

    private fun onSecondaryClicked(dialog: ScrollDialog, block: ((alertDialog: Dialog) -> Unit)?, view: View) {
        closeCallback?.invoke(dialog)
        block?.invoke(dialog)
    }

    override fun dismiss() {
        super.dismiss()
        dismissCallback?.invoke(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Screen and content heights are both converted to dp so they compare in one unit, and the
        // content has been measured by the time focus arrives.
        val realDisplayMetrics = context.resources.displayMetrics
        val heightDp = realDisplayMetrics.heightPixels.pxToDp(context)
        val contentHeightDp = binding.contentLayout.height.pxToDp(context)
        val widthDp = binding.contentLayout.width.pxToDp(context)
        DebugLog.logDebug("onWindowFocusChanged :: $widthDp // $contentHeightDp")
        // For example, on a screen 800 dp tall the limit is 680 dp, so content 700 dp tall is
        // capped and content 600 dp tall keeps its laid-out height.
        if (contentHeightDp > heightDp - 120) {
            val height = heightDp - 120 - binding.submit.height - 24 - 24 - 53
            // The dp result is truncated to an Int before conversion to pixels, and the same pixel
            // height goes to both the scroll layout and the message layout.
            val contentHeightPx: Int = height.toInt().dpToPx(context)

            binding.scrollLayout.layoutParams = binding.scrollLayout.layoutParams.apply {
                this.height = contentHeightPx
            }
            binding.messageLayout.layoutParams = binding.messageLayout.layoutParams.apply {
                this.height = contentHeightPx
            }
        }
    }

    init {
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        binding = TwoButtonDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }

        // Registered once in init, after the binding exists, so every scroll of the message area
        // re-evaluates the shadow.
        binding.scrollLayout.viewTreeObserver.addOnScrollChangedListener {
            onScrollChanged(this@ScrollDialog)
        }
    }

    private fun onScrollChanged(dialog: ScrollDialog) {
        val scrollY: Int = dialog.binding.scrollLayout.scrollY

        when {
            scrollY <= 0 -> dialog.binding.scrollViewShadow.visibility = View.GONE
            else -> dialog.binding.scrollViewShadow.visibility = View.VISIBLE
        }
    }
}
