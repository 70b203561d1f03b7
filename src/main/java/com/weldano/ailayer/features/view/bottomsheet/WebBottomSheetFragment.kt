/*
 * Shows a web page in a Material bottom sheet, either full screen or half height, as chosen by the
 * arguments BottomSheetFactory sets. onCreateDialog caps the sheet's height. onCreateView inflates
 * the layout, starts loading and launches the bridge handlers. onStart styles the sheet and stores
 * its behavior so BottomSheetWebCallbacks can hide it. Back presses and refresh or visibility
 * notices go to the web view, and on destroy the next visible sheet, or else the activity, is told
 * its contents are visible again.
 */
package com.weldano.ailayer.features.view.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.weldano.ailayer.AppConfig
import com.weldano.ailayer.DimenIds
import com.weldano.ailayer.StyleIds
import com.weldano.ailayer.databinding.BottomSheetLayoutBindingBase
import com.weldano.ailayer.features.common.ContactPickerHost
import com.weldano.ailayer.features.common.Refreshable
import com.weldano.ailayer.features.view.WebViewType
import com.weldano.ailayer.utils.extension.findLastVisibleFragment
import kotlin.math.ceil

class WebBottomSheetFragment : BottomSheetDialogFragment(), Refreshable, ContactPickerHost {
    lateinit var binding: BottomSheetLayoutBindingBase
    var channelId: String = ""
    /**
     * Null until onStart finds the sheet view; while it is null, BottomSheetWebCallbacks dismisses
     * the sheet outright.
     */
    var behavior: BottomSheetBehavior<*>? = null
    private val viewModel: BottomSheetViewModel by lazy {
        ViewModelProvider(this).get(BottomSheetViewModel::class.java)
    }
    /**
     * Lazy because it reads binding.webView. It is first touched in onCreateView after binding is
     * inflated; touching it earlier would fail on the uninitialized lateinit binding.
     */
    private val callbacks: BottomSheetWebCallbacks by lazy {
        BottomSheetWebCallbacks(this,
            requireActivity() as? AppCompatActivity ?: throw IllegalStateException("Parent activity is not AppCompatActivity"),
            binding.webView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleIds.ALBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            dialog.behavior.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
                isFitToContents = false

                val activityHeight = requireContext().resources.displayMetrics.heightPixels
                val topBarHeight =
                    requireContext().resources.getDimensionPixelSize(DimenIds.ai_layer_top_bar_height)
                val topPaddingHeight = requireContext().resources.getDimensionPixelSize(DimenIds.ai_layer_top_padding_height)
                val maxHeight = activityHeight - topPaddingHeight
                // A stored height of 0f counts as no height, the same as a missing one.
                val height = arguments?.getFloat(HALF_HEIGHT, 0f)
                    ?.takeIf { value -> value != 0f }
                // getInt returns 0 when the key is absent, so the fallback is only used when there
                // are no arguments at all.
                val style = arguments?.getInt(ARG_STYLE) ?: BottomSheetSize.FULL_SCREEN.value
                // Half-sheet example: a 2000 px screen with 100 px top padding gives a cap of
                // 1900. A height of 600.4 rounds up to 601, plus a 150 px top bar gives 751.
                // Without a height the sheet is 56% of the screen, 1120 px. Full screen always
                // uses the 1900 cap.
                this.maxHeight = when(style) {
                    BottomSheetSize.HALF_SCREEN.value ->
                        height?.let { minOf(maxHeight, ceil(it).toInt() + topBarHeight) }
                            ?: (activityHeight * 0.56).toInt()
                    else -> maxHeight
                }
            }

            dialog.setTitle(" ")
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetLayoutBindingBase.inflate(inflater, container)
        // Missing values fall back to an empty channel and to the server environment's domain.
        channelId = arguments?.getString(ARG_CHANNEL_ID) ?: ""
        val url = arguments?.getString(ARG_URL) ?: AppConfig.serverEnvironment.domain
        // The bridge is set up before loadUrl so the page has it from its first load.
        binding.webView.initBridge(viewModel.scope, channelId)

        // Style values other than the two sizes keep the layout's default cover color.
        arguments?.let { args ->
            when (args.getInt(ARG_STYLE)) {
                BottomSheetSize.FULL_SCREEN.value -> {
                    binding.loadingCoverView.setBackgroundColor(BottomSheetSize.FULL_SCREEN.coverColor)
                }
                BottomSheetSize.HALF_SCREEN.value -> {
                    binding.loadingCoverView.setBackgroundColor(BottomSheetSize.HALF_SCREEN.coverColor)
                }
            }
        }
        binding.webView.onProgressChanged = { progress ->
            binding.progressBar.progress = progress
            if (progress >= 100) {
                binding.progressBar.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the cover's space in the layout while the page
                // shows.
                binding.loadingCoverView.visibility = View.INVISIBLE
            }
        }
        binding.webView.loadUrl(url)
        // This is also the first use of the lazy callbacks.
        callbacks.launchHandlers(lifecycleScope, viewModel.scope)
        return binding.root
    }

    override fun jsOnRefresh() {
        log("jsOnRefresh: BottomSheet(${tag})")
        binding.webView.notifyRefresh()
    }

    override fun jsOnContentsVisible() {
        log("jsOnContentsVisible: BottomSheet(${tag})")
        binding.webView.notifyContentsVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy: BottomSheet(${tag})")
        // Sheets opened by the bridge share this fragment manager, so this finds whichever sheet
        // is now on top, if any.
        val lastFragment =
            parentFragmentManager.findLastVisibleFragment()

        // Another visible fragment must itself be a ContactPickerHost or nothing is notified. The
        // activity is used only when no other fragment is found, and each early return leaves
        // onDestroy.
        val host = lastFragment?.takeIf { it.tag != this.tag }?.let {
            it as? ContactPickerHost ?: return
        } ?: (requireActivity() as? ContactPickerHost ?: return)
        host.jsOnContentsVisible()
    }

    override fun onResume() {
        super.onResume()
        log("onResume: BottomSheet(${tag})")
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog

        // The dim area outside the sheet is taken out of focus and accessibility, so it is not
        // reached or read as a control.
        dialog?.findViewById<View>(R.id.touch_outside)?.let {
            log("Found Dim View")
            it.isFocusable = false
            it.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            // Unlike onCreateDialog, fit-to-contents is turned on here, once the dialog's sheet
            // view exists.
            val behavior = BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
                isFitToContents = true
            }
            this.behavior = behavior

            // Full screen is the default when there are no arguments or the style is unknown.
            var style = BottomSheetSize.FULL_SCREEN
            arguments?.let { args ->
                when (args.getInt(ARG_STYLE)) {
                    BottomSheetSize.FULL_SCREEN.value -> {
                        binding.webView.webViewType = WebViewType.type2
                    }
                    BottomSheetSize.HALF_SCREEN.value -> {
                        style = BottomSheetSize.HALF_SCREEN
                        binding.webView.webViewType = WebViewType.type5
                    }
                }
            }
            binding.bottomSheetTopArea.setBackgroundResource(style.background)
            binding.bottomSheetTopArea.setOnClickListener {
                onCloseButtonClick(behavior, it)
            }
            binding.webViewContainer.setBackgroundColor(style.coverColor)
            binding.bottomSheetBar.setBackgroundColor(style.barColor)
            // Lays the sheet out again with its new backgrounds and behavior.
            it.requestLayout()
        }
    }

    // Hides the sheet on a top area tap only while touch exploration is on
    private fun onCloseButtonClick(behavior: BottomSheetBehavior<*>, view: View) {
        val ctx = requireContext()
        val accessibilityManager = ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as android.view.accessibility.AccessibilityManager
        if (accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        // Clears the sheet's own background so the colors set in onStart show through.
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)

        // Add OnKeyListener to handle back key presses
        // This implementation only handles a logging and delagate to WebView
        requireDialog().setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener onBackKey(dialog, keyCode, event)
        }
    }

    /**
     * Only the key-up of back is consumed and passed to the page through notifyBack, so the
     * dialog's own key-up handling does not run and the page decides what back does. Other keys,
     * and the back key-down, return false.
     */
    private fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            log("handleOnBackPressed: BottomSheet(${tag})")
            binding.webView.notifyBack()
            return true // 이벤트를 소비하고 다른 처리기가 실행되지 않도록 합니다.
        }
        return false // 이벤트를 소비하지 않습니다.
    }
}
