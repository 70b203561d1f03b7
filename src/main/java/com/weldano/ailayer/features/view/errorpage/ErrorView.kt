/*
 * Builds a full-size error overlay and places it over an ALWebView. Construction inflates the
 * layout into this view, binds this view as the layout's model and gives the content border a
 * stroked, rounded background. show removes any ErrorView already among the web view's children
 * and stores the retry callback. It then picks colours, visibility, margins and title size from
 * the web view's webViewType, and texts from the caller's title and message or from string
 * resources chosen by type and errorType. Last, it adds itself to the web view.
 */
package com.weldano.ailayer.features.view.errorpage

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import com.weldano.ailayer.DrawableIds
import com.weldano.ailayer.LayoutIds
import com.weldano.ailayer.StringIds
import com.weldano.ailayer.databinding.ErrorPageBindingBase
import com.weldano.ailayer.features.view.ALWebView
import com.weldano.ailayer.features.view.WebViewType
import com.weldano.ailayer.utils.extension.DisplayExtensions

class ErrorView(context: Context) : ConstraintLayout(context) {

    /**
     * Assigned in init, so it is always set once the constructor returns.
     */
    lateinit var binding: ErrorPageBindingBase

    /**
     * Overwritten on every show call, including with null; this code only stores it and never
     * invokes it.
     */
    var retryCallback: ((ErrorRetryType) -> Unit)? = null

    init {
        // In both branches the overlay ends up filling its parent.
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        val inflater = LayoutInflater.from(context)
        // Inflated with attachToParent false and then added by hand, so the root becomes this
        // layout's only child.
        binding = DataBindingUtil.inflate(inflater, LayoutIds.layout_error_view, this, false)
        addView(binding.root)
        // Lets the layout's expressions reach this view's members, such as retryCallback.
        binding.setModel(this)

        // mutate gives this view its own drawable state, so the stroke and radius changes do not
        // affect other users of the same resource.
        val drawable = ContextCompat.getDrawable(context, DrawableIds.error_view_refresh_btn)?.mutate() as GradientDrawable
        drawable.setStroke(DisplayExtensions.dpToPx(2), 0xFF535FF3.toInt())
        // dpToPx gives an integer, and multiplying by 1.0f turns it into the Float that
        // cornerRadius needs.
        drawable.cornerRadius = DisplayExtensions.dpToPx(20) * 1.0f
        binding.contentBorder.background = drawable
    }

    // No-op: log output is not emitted.
    private fun log(log: String) {
    }

    fun show(
        view: ALWebView,
        errorType: ErrorPageReason,
        errorCode: Int?,
        title: String?,
        message: String?,
        failingUrl: String?,
        retryCallback: ((ErrorRetryType) -> Unit)?
    ) {
        log("WEBVIEW_TRACE, show ErrorView!!!")

        // Keeps at most one error overlay per web view: any earlier one is removed before this one
        // is added.
        for (childView in view.children) {
            if (childView is ErrorView) {
                log("WEBVIEW_TRACE, close ErrorView!!!")
                (childView.parent as? ViewGroup)?.removeView(childView)
            }
        }

        this.retryCallback = retryCallback

        // type0 and type5 get a dark theme, while type1 and type2 get a light one. Other types
        // keep the layout's colours.
        when(view.webViewType) {
            WebViewType.type0, WebViewType.type5 -> {
                setBackgroundColor(Color.BLACK)
                binding.title.setTextColor(Color.WHITE)
                binding.mainContent.setTextColor(Color.WHITE)
                binding.secondaryButton.setTextColor(0xFF949CFF.toInt())

                // A fresh mutated copy, so restyling the secondary button leaves the border
                // drawable from init unchanged.
                val drawable = ContextCompat.getDrawable(view.context, DrawableIds.error_view_refresh_btn)?.mutate()
                (drawable as? GradientDrawable)?.setStroke(DisplayExtensions.dpToPx(1), 0xFF949CFF.toInt())
                binding.secondaryButton.background = drawable

                val refreshIcon = ContextCompat.getDrawable(view.context, DrawableIds.ico_refresh)
                refreshIcon?.setTint(0xFF949CFF.toInt())
                binding.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(refreshIcon, null, null, null)
            }
            WebViewType.type1, WebViewType.type2 -> {
                // type1 and type2 share text and accent colours and differ only in the background.
                setBackgroundColor(if (view.webViewType == WebViewType.type1) Color.WHITE else 0xFFEEEEEE.toInt())
                binding.title.setTextColor(0xFF1D1F22.toInt())
                binding.mainContent.setTextColor(0xFF1D1F22.toInt())
                binding.secondaryButton.setTextColor(0xFF4340F2.toInt())

                val drawable = ContextCompat.getDrawable(view.context, DrawableIds.error_view_refresh_btn)?.mutate()
                (drawable as? GradientDrawable)?.setStroke(DisplayExtensions.dpToPx(1), 0xFF4340F2.toInt())
                binding.secondaryButton.background = drawable

                val refreshIcon = ContextCompat.getDrawable(view.context, DrawableIds.ico_refresh)
                refreshIcon?.setTint(0xFF4340F2.toInt())
                binding.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(refreshIcon, null, null, null)
            }
            else -> {}
        }

        val titleLayoutParams = binding.title.layoutParams as? ViewGroup.MarginLayoutParams
        val secondaryLayoutParams = binding.secondaryButton.layoutParams as? ViewGroup.MarginLayoutParams

        // The secondary button is only ever hidden here and never made visible again, so its shown
        // state comes from the layout.
        when(view.webViewType) {
            WebViewType.type0, WebViewType.type1, WebViewType.type2 -> {
                binding.mainContent.visibility = View.VISIBLE
                binding.primaryButton.visibility = if (view.webViewType == WebViewType.type2) View.GONE else View.VISIBLE
                binding.contentBorder.visibility = View.GONE

                if (errorType == ErrorPageReason.serviceCheck429 || errorType == ErrorPageReason.serviceCheck503 || errorType == ErrorPageReason.serviceCheckElse) {
                    binding.secondaryButton.visibility = View.GONE
                }

                titleLayoutParams?.topMargin = DisplayExtensions.dpToPx(40)
                secondaryLayoutParams?.topMargin = DisplayExtensions.dpToPx(40)
            }
            WebViewType.type5 -> {
                binding.mainContent.visibility = View.GONE
                binding.primaryButton.visibility = View.GONE
                binding.contentBorder.visibility = View.VISIBLE

                titleLayoutParams?.topMargin = DisplayExtensions.dpToPx(20)
                secondaryLayoutParams?.topMargin = DisplayExtensions.dpToPx(32)
            }
            else -> {}
        }
        // The edited margin params are set back so the new top margins take effect.
        binding.title.layoutParams = titleLayoutParams
        binding.secondaryButton.layoutParams = secondaryLayoutParams

        // An empty title counts as missing. For example, title "" on type0 with serviceCheck429
        // shows the 429 title resource, while on type1 it shows the generic fail-loading title.
        binding.title.text = title?.takeIf { it.isNotEmpty() } ?: when(view.webViewType) {
            WebViewType.type0 -> {
                when(errorType) {
                    ErrorPageReason.serviceCheck503 -> DisplayExtensions.getString(StringIds.error_view_title_service_check_503)
                    ErrorPageReason.serviceCheck429 -> DisplayExtensions.getString(StringIds.error_view_title_service_check_429)
                    ErrorPageReason.serviceCheckElse -> DisplayExtensions.getString(StringIds.error_view_title_service_check_else)
                    else -> DisplayExtensions.getString(StringIds.error_view_title_fail_loading_page)
                }
            }
            WebViewType.type5 -> {
                DisplayExtensions.getString(StringIds.error_view_title_fail_loading_page_type5)
            }
            else -> DisplayExtensions.getString(StringIds.error_view_title_fail_loading_page)
        }

        // A caller message gets the URL appended after a blank line, so "Timeout" with failingUrl
        // "x" becomes "Timeout\n\nx". Without a message, type0 picks a resource by errorType,
        // using failingUrl (or "") as its argument. serviceCheckElse also adds the code on its own
        // line, so 500 adds "\n(500)".
        binding.mainContent.text = message?.takeIf { it.isNotEmpty() }?.let {
            var blowDetails = ""
            blowDetails = it
            if (!failingUrl.isNullOrEmpty()){
                blowDetails += "\n\n" +failingUrl
            }
            blowDetails
        } ?: when (view.webViewType) {
            WebViewType.type0 -> {
                when(errorType) {
                    ErrorPageReason.serviceCheck503 -> DisplayExtensions.getStringWithArg(StringIds.error_view_content_service_check_503, failingUrl ?: "")
                    ErrorPageReason.serviceCheck429 -> DisplayExtensions.getStringWithArg(StringIds.error_view_content_service_check_429, failingUrl ?: "")
                    ErrorPageReason.serviceCheckElse -> DisplayExtensions.getStringWithArg(StringIds.error_view_content_service_check_else, failingUrl ?: "") + (errorCode?.let { "\n($it)" } ?: "")
                    else -> DisplayExtensions.getString(StringIds.error_view_content_fail_loading_page)
                }
            }
            else -> DisplayExtensions.getString(StringIds.error_view_content_fail_loading_page)
        }

        when (view.webViewType) {
            // setTextSize with a float alone is in sp.
            WebViewType.type2 -> binding.title.textSize = 16.0f
            else -> {}
        }

        // Applied after the theme step, so ssl errors get this title colour whatever the type.
        if (errorType == ErrorPageReason.ssl) {
            binding.title.setTextColor(0xFF90EE90.toInt())
        }

        // addView throws if this ErrorView already has a different parent, because the loop above
        // only clears this web view. The exception is caught, and since log does nothing, that
        // failure goes unseen.
        try{
            view.addView(this)
        } catch (ex : Exception) {
            log("AILayerSDK, show exception=${ex.localizedMessage}")
        }
    }
}
