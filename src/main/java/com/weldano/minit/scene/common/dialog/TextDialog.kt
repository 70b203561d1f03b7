/*
 * Full-width text popup with an optional title, a scrollable message and a height cap for content
 * taller than the screen allows. The close button dismisses the popup and then runs the close
 * hook, while a tap on the background only dismisses it. Each focus change re-measures the content
 * and fixes the scroll and message heights when the cap applies.
 */
package com.weldano.minit.scene.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.weldano.minit.databinding.ToolTipDialogBinding
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.dpToPx
import com.weldano.minit.utils.pxToDp

class TextDialog(context: Context) : BaseDialog(context) {
    private val binding: ToolTipDialogBinding
    private var onCloseAction: ((Dialog) -> Unit)? = null

    init {
        window?.run {
            // Requested before setContentView, as Android requires.
            this.requestFeature(Window.FEATURE_NO_TITLE)
            this.setBackgroundDrawableResource(android.R.color.transparent)
        }

        binding = ToolTipDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        window?.attributes = window?.attributes?.apply { this.width = WindowManager.LayoutParams.MATCH_PARENT }

        binding.scrollLayout.viewTreeObserver.addOnScrollChangedListener {
            onScrollChanged()
        }

        // Close and background taps both dismiss, but only the close button reaches onCloseAction.
        binding.popupClose.setOnClickListener(this::onConfirmClick)
        binding.bgView.setOnClickListener(this::onCancelClick)


    }

    private fun onScrollChanged() {
        val scrollY = binding.scrollLayout.scrollY // For ScrollView
        // Hidden while at the top (scrollY 0) and visible once scrolled.
        binding.scrollViewShadow.visibility = if (scrollY <= 0) View.GONE else View.VISIBLE
    }

    private fun onConfirmClick(view: View) {
        dismiss()
        // The hook runs after dismiss(), so the dialog is already closing when it is called.
        onCloseAction?.invoke(this)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    fun setTitleText(title: String) {
        binding.titleTxt.text = title
        // The title only appears once this call makes it visible.
        binding.titleTxt.visibility = View.VISIBLE
    }

    fun setMessageText(message: String) {
        binding.messageTxt.text = message
    }

    /**
     * 텍스트 다이얼로그 팝업의 컨텐츠(titleTxt, scrollLayout) 가 길이에 따라 다이얼로그 화면 높이에 비해 긴 경우,
     * 스크롤뷰의 높이를 조절하여 스크롤을 생성
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 화면 크기 확인
        val screenHeight = this.context.resources.displayMetrics.heightPixels
        // dp 환산 세로 사이즈
        val dpScreenHeight = screenHeight.pxToDp(this.context)
        // 다이얼로그 컨텐츠 높이
        val contentsHeight = binding.contentLayout.height
        // dp 환산 다이얼로그 컨텐츠 높이
        val dpContentsHeight = contentsHeight.pxToDp(this.context)
        // 다이얼로그 컨텐츠 가로
        val contentsWidth = binding.contentLayout.width
        // dp 환산 다이얼로그 컨텐츠 가로
        val dpContentsWidth = contentsWidth.pxToDp(this.context)

        DebugLog.instance.logDebug("onWindowFocusChanged :: $dpContentsWidth // $dpContentsHeight")

        // Content taller than the screen height in dp minus 120 triggers the cap, and shorter
        // content keeps its layout.
        val convertScreenUpperHeight = dpScreenHeight - 120
        if (dpContentsHeight > convertScreenUpperHeight) {
            val titleHeight = binding.titleTxt.height
            // The title height is subtracted along with 24, 24 and 36 before the dp-to-pixel
            // conversion. On an 800 dp screen with a title height of 60, that gives 680 - 60 - 24
            // - 24 - 36 = 536 dp.
            val scrollViewMaxHeight = (convertScreenUpperHeight - titleHeight - 24f - 24f - 36f).toInt().dpToPx(this.context)

            binding.scrollLayout.run {
                this.layoutParams = this.layoutParams.apply {
                    height = scrollViewMaxHeight
                }
            }

            // Uses the same pixel height as the scroll layout, computed once above.
            binding.messageLayout.run {
                this.layoutParams = this.layoutParams.apply {
                    height = scrollViewMaxHeight
                }
            }
        }
    }

}
