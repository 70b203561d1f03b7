/*
 * Shows an OAuth authorization page in a WebView and hands the redirect back to the hosting
 * activity. newInstance stores the platform type and subdomain as arguments, and onViewCreated
 * reads them, configures the WebView and loads the authorize URL built by the platform type. The
 * inner client tracks main-frame errors for each page load and swaps in a bundled error page when
 * one occurs. It also cancels certificate errors and routes the custom callback scheme to
 * MwOauthAuthorizeActivity, sending other non-web schemes to external apps.
 */
package com.weldano.mwwebview.ui.oauth.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton

import androidx.fragment.app.Fragment

import com.weldano.mwwebview.R
import com.weldano.mwwebview.data.MwOauthPlatformType
import com.weldano.mwwebview.ui.oauth.MwOauthAuthorizeActivity

class MwOauthAuthorizeWebViewFragment : Fragment() {
    lateinit var oauthPlatformType: MwOauthPlatformType
    lateinit var subDomain: String
    lateinit var btnTopMenuClose: ImageButton
    lateinit var webView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mw_oauth_authorize_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        oauthPlatformType = args.getSerializable(ARGS_KEY_OAUTH_PLATFORM_TYPE) as MwOauthPlatformType
        // The "dev" default applies only when the key is absent or null, which happens only if the
        // fragment was built without newInstance.
        subDomain = args.getString(ARGS_KEY_SUB_DOMAIN, "dev")

        btnTopMenuClose = view.findViewById<ImageButton>(R.id.topMenuCloseBtn)!!
        btnTopMenuClose.setOnClickListener {
            // This finishes the whole activity, not just this fragment, so the flow is abandoned.
            activity?.finish()
        }

        webView = view.findViewById<WebView>(R.id.web_view)!!

        with (webView.settings) {
            // Drop the WebView marker from the user agent
            userAgentString = userAgentString.replaceFirst("; wv)", ")")
            javaScriptEnabled = true
            allowFileAccess = false
            saveFormData = false
        }

        // Passing false clears the in-memory cache but leaves disk cache files in place.
        webView.clearCache(false)
        webView.webViewClient = OAuthWebViewClient()
        webView.webChromeClient = object: WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.d(TAG,"[${consoleMessage.messageLevel()}:${consoleMessage.message()}(${consoleMessage.lineNumber()})]${consoleMessage.sourceId()}")
                // Returning true marks the message as handled, so it is logged only through this
                // tag.
                return true
            }
        }
        // The view stays hidden until onPageFinished, so a half-loaded page is never shown.
        webView.visibility = View.INVISIBLE
        webView.loadUrl(oauthPlatformType.getAuthorizeUrl(subDomain).toString())
    }

    private inner class OAuthWebViewClient: WebViewClient() {
        /**
         * Both fields describe the current page load and are reset in onPageStarted.
         */
        private var isLoadFinished = false
        private var lastErrorCode: Int? = null

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            isLoadFinished = false
            lastErrorCode = null
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            isLoadFinished = true
            webView.visibility = View.VISIBLE

            // This continues only if a main-frame error was recorded since the last onPageStarted
            // and the fragment is still attached.
            if (lastErrorCode == null) return
            val activity = activity ?: return
            webView.stopLoading()

            // Show the bundled error page after a main-frame load error
            val stream = activity
                .assets
                .open("mwwebview/error/index.html")
            // Loading the error page fires onPageStarted again, which clears lastErrorCode, so its
            // own onPageFinished does not reload it in a loop.
            val base64 = Base64.encodeToString(stream.use { it.readBytes() }, Base64.DEFAULT)
            webView.loadData(base64, "text/html; charset=utf-8", "base64")
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Log.e(TAG, "onReceivedError() called with: view = [$view], request = [$request], error = [$error]")

            // Failures of subresources such as images or scripts are ignored, so they never
            // replace the page.
            if (!request.isForMainFrame) return

            lastErrorCode = error.errorCode
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            Log.e(TAG, "onReceivedSslError() called with: view = [$view], handler = [$handler], error = [$error]")
            // Any certificate error aborts the load, and there is no path that proceeds.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url: Uri = request.url
            // Returning false lets the WebView load http and https URLs itself.
            if (url.scheme == "http" || url.scheme == "https") return false

            val activity = (activity as? MwOauthAuthorizeActivity)
            if (url.toString().startsWith("initial-internal-oauth://callback")) {
                webView.stopLoading()
                activity?.onCallbackCalled(url)
                return true
            }

            // Hand other schemes to an external app if one can handle them
            val intent = Intent(Intent.ACTION_VIEW, url)
            if(activity != null && intent.resolveActivity(activity.packageManager) != null) {
                startActivity(intent)
                return true
            }

            // When no app resolves the intent, the WebView is left to attempt the URL itself.
            return false
        }
    }

    companion object {
        @JvmField
        val TAG : String = MwOauthAuthorizeWebViewFragment::class.java.simpleName

        private const val ARGS_KEY_OAUTH_PLATFORM_TYPE = "ARGS_KEY_OAUTH_PLATFORM_TYPE"
        private const val ARGS_KEY_SUB_DOMAIN = "ARGS_KEY_SUB_DOMAIN"

        fun newInstance(oauthPlatformType: MwOauthPlatformType, subDomain: String): Fragment {
            return MwOauthAuthorizeWebViewFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARGS_KEY_OAUTH_PLATFORM_TYPE, oauthPlatformType)
                    putString(ARGS_KEY_SUB_DOMAIN, subDomain)
                }
            }
        }
    }
}
