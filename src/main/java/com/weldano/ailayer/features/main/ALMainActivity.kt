/*
 * Hosts the main web screen: it shows an intro loading overlay, runs a service check request, and
 * then either loads a URL into the web view or shows an error page. Three state flows record
 * whether the intro has finished, whether the page reached 100% progress, and whether the check
 * failed. They are combined so the overlay is removed once the intro is done and either the page
 * is ready or the check failed. Sub pages open through an activity-result launcher, whose result
 * either re-notifies visible content or finishes with a URL handed to the SDK. Shake detection
 * runs only in release builds, between resume and pause.
 */
package com.weldano.ailayer.features.main

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.webkit.CookieManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.weldano.ailayer.AILayerSdk
import com.weldano.ailayer.AppConfig
import com.weldano.ailayer.LayoutIds
import com.weldano.ailayer.ViewIds
import com.weldano.ailayer.databinding.AIlayerBinding
import com.weldano.ailayer.features.common.BaseContactActivity
import com.weldano.ailayer.features.common.ContactPickerHost
import com.weldano.ailayer.features.sub.ALSubWebActivity
import com.weldano.ailayer.features.view.LoadingView
import com.weldano.ailayer.features.view.WebViewType
import com.weldano.ailayer.features.view.errorpage.ErrorPageReason
import com.weldano.ailayer.features.view.errorpage.ErrorView
import com.weldano.ailayer.network.api.ApiResult
import com.weldano.ailayer.network.api.FlowControlRequest
import com.weldano.ailayer.network.dto.ALServiceCheckDto
import com.weldano.ailayer.utils.DateUtils
import com.weldano.ailayer.utils.ShakeDetector
import com.weldano.ailayer.utils.extension.findLastVisibleFragment
import com.weldano.ailayer.utils.extension.WindowHelper
import com.weldano.ailayer.network.executeRequest
import com.weldano.ailayer.features.view.startIntroAnimation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.net.URLDecoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class ALMainActivity : BaseContactActivity() {

    // ── Views / SDK helpers ─────────────────────────────────────────────────
    internal lateinit var binding: AIlayerBinding
    private lateinit var loadingView: LoadingView
    private val viewModel: MainHostViewModel by viewModels()
    private val shakeDetector = ShakeDetector()
    /**
     * Created lazily on first use in onCreate, where its handlers are launched against the same
     * bridgeState the web view is bound to.
     */
    private val bridge by lazy(MainBridgeProvider(this))
    /**
     * Packed ARGB int, assigned to window.statusBarColor in onCreate.
     */
    private val statusBarColor = -15396328
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(result)
        }

    // ── Loading state ───────────────────────────────────────────────────────
    private val introFinished = MutableStateFlow(false)
    private val webViewReady = MutableStateFlow(false)
    private val serviceError = MutableStateFlow(false)
    /**
     * Each source only ever goes from false to true, so after the filter and distinctUntilChanged
     * this emits at most once. For example, intro=true, ready=false, error=false gives false,
     * which is dropped; a later error=true gives the single true.
     */
    private val loadingState: Flow<Boolean> =
        combine(introFinished, webViewReady, serviceError) { intro, ready, error ->
            intro && (ready || error)
        }.filter { it }.distinctUntilChanged()

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowHelper.enableEdgeToEdge(this)

        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_ailayer)
        binding.viewModel = viewModel

        // Pads the root by the system bar insets and returns them unconsumed, so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(ViewIds.main)!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        binding.lifecycleOwner = this

        binding.webView.webViewType = WebViewType.type0
        // A missing channelId extra is passed to the bridge as an empty string.
        binding.webView.initBridge(
            viewModel.bridgeState,
            intent.getStringExtra("channelId") ?: ""
        )
        bridge.launchHandlers(lifecycleScope, viewModel.bridgeState)
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))

        window.statusBarColor = statusBarColor
        WindowHelper.applySystemBarStyle(this)
        window.navigationBarColor = Color.BLACK
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars =
            false

        val loading = LoadingView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The intro animation's completion callback is the only place that sets introFinished.
        loading.scope.launch { loading.startIntroAnimation { introFinished.tryEmit(true) } }
        binding.rootLayout.addView(loading)
        loadingView = loading
        // Accessibility focus goes to the overlay, and the web view is hidden from accessibility
        // services until the overlay is removed.
        loading.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        binding.webView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        lifecycleScope.launch {
            // Runs once, on the single emission of loadingState.
            loadingState.collect {
                binding.rootLayout.removeView(loadingView)
                binding.webView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            }
        }

        lifecycleScope.launch {
            checkService()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the SDK's in-progress flag when this screen is destroyed.
        AILayerSdk.setRequestInProgress(false)
    }

    override fun onPause() {
        super.onPause()
        if (AppConfig.isReleaseBuild) shakeDetector.reset()
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered on every resume and reset on pause, so it only fires while
        // the screen is in the foreground.
        if (AppConfig.isReleaseBuild) shakeDetector.start(this) {
            ShakeFunction(this)()
        }
    }

    override fun finish() {
        super.finish()
        WindowHelper.close(this)
    }

    override fun navigateToPage(url: String) {
        val launchIntent = Intent(this, ALSubWebActivity::class.java)
        launchIntent.putExtra("landingUrl", url)
        // Forwards this screen's channelId to the sub page unchanged, even when it is null.
        launchIntent.putExtra("channelId", intent.getStringExtra("channelId"))
        resultLauncher.launch(launchIntent)
    }

    override fun jsOnContentsVisible() {
        binding.webView.notifyContentsVisible()
    }

    override fun jsOnRefresh() {
        binding.webView.notifyRefresh()
    }

    // ── Service check ───────────────────────────────────────────────────────

    internal suspend fun checkService() {
        // Set before the request so that readiness is captured once loadUrl runs; only exactly 100
        // counts.
        binding.webView.onProgressChanged = { progress ->
            if (progress == 100) webViewReady.tryEmit(true)
        }
        // Suspends until the continuation handed to ApiResponseCallback is resumed. The request
        // runs on IO in a new scope that is not tied to this activity's lifecycle.
        val result = suspendCoroutine<ApiResult> { continuation ->
            CoroutineScope(Dispatchers.IO).launch { executeRequest(FlowControlRequest(), ApiResponseCallback(continuation)) }
        }
        // Null when the response model is not an ALServiceCheckDto or carries no data.
        val serviceCheck = (result.responseModel as? ALServiceCheckDto)?.data

        if (result.statusCode == 200) {
            // Case-insensitive, so a missing funnelUseYn value means no funnel.
            val useFunnel = "Y".equals(serviceCheck?.funnelUseYn, ignoreCase = true)
            val cookieManager = CookieManager.getInstance()
            // Records the funnel decision as a cookie and flushes it so it is persisted before the
            // page loads.
            cookieManager.setCookie(".portal.example", "funnelUseYn=${if (useFunnel) "Y" else "N"};")
            cookieManager.flush()

            // The funnel URL gets the raw landing path; the default domain gets it URL-decoded.
            val finalUrl = serviceCheck?.funnelTargetUrl?.takeIf { useFunnel }
                ?.let { appendLandingPath(it, intent.getStringExtra("landingPath") ?: "") }
                ?: appendLandingPath(AppConfig.serverEnvironment.domain, intent.getStringExtra("landingPath")?.let { path ->
                    try {
                        // For example, "%2Fhome" becomes "/home"; a path that cannot be decoded is
                        // used as is.
                        URLDecoder.decode(path, "UTF-8")
                    } catch (e: Exception) {
                        path
                    }
                } ?: "")
            binding.webView.loadUrl(finalUrl)
        } else {
            // Lets the loading overlay close even though no page will load.
            serviceError.tryEmit(true)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookie(".portal.example", "funnelUseYn=N;")
            cookieManager.flush()

            val inspection = serviceCheck?.block
            if (result.statusCode == 503) {
                // Dates that DateUtils cannot format are shown as the raw strings.
                val fromDate = inspection?.fromDtm?.let { DateUtils.formatDateTime(it) ?: it }
                val toDate = inspection?.toDtm?.let { DateUtils.formatDateTime(it) ?: it }
                // The period text is shown only when both ends are known; otherwise it is empty.
                val period = if (fromDate != null && toDate != null) "$fromDate ~ $toDate" else ""
                // Calls ErrorView directly because showErrorPage always passes a null period.
                ErrorView(this).show(
                    binding.webView,
                    ErrorPageReason.serviceCheck503,
                    null,
                    inspection?.mainMsg,
                    inspection?.subMsg,
                    period
                ) { finish() }
            } else if (result.statusCode == 429) {
                showErrorPage(ErrorPageReason.serviceCheck429, null, inspection?.mainMsg, inspection?.subMsg)
            } else {
                // Any other status, including network failures reported with a non-200 code, shows
                // the numeric code.
                showErrorPage(ErrorPageReason.serviceCheckElse, result.statusCode)
            }
        }
    }

    private fun appendLandingPath(base: String, path: String): String {
        val target = base + path
        val baseUri = Uri.parse(base)
        val targetUri = Uri.parse(target)
        return if (baseUri.scheme == targetUri.scheme &&
            baseUri.encodedAuthority == targetUri.encodedAuthority
        ) target else base
    }

    private fun showErrorPage(
        reason: ErrorPageReason,
        code: Int?,
        title: String? = null,
        message: String? = null,
    ) {
        // Passes finish as the error view's closing action, so dismissing it ends this screen.
        ErrorView(this).show(binding.webView, reason, code, title, message, null) { finish() }
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Results other than RESULT_OK are ignored.
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            // A missing intent or extra maps to -1, which matches no branch.
            when (data?.getIntExtra("resultActionType", -1) ?: -1) {
                // Contents became visible again in the sub page
                0 -> {
                    // If a fragment is visible, only a ContactPickerHost is notified and the
                    // activity's own handler is skipped; if no fragment is visible, the activity
                    // notifies its web view.
                    val fragment = supportFragmentManager.findLastVisibleFragment()
                    if (fragment != null) {
                        (fragment as? ContactPickerHost)?.jsOnContentsVisible()
                    } else {
                        jsOnContentsVisible()
                    }
                }
                // Sub page returned a URL to hand back to the SDK
                1 -> {
                    val resultUrl = data?.getStringExtra("resultUrl")
                    // The screen finishes before the SDK receives the URL, which may be null.
                    finish()
                    AILayerSdk.notifyResultUrl(resultUrl)
                }
            }
        }
    }
}
