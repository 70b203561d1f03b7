/*
 * Hosts a second-level web page in an edge-to-edge activity and wires it to a JavaScript bridge.
 * onCreate loads the landingUrl extra, or the configured server domain if it is absent, and then
 * starts the bridge's handlers. Navigation requests open another instance of this activity through
 * the result launcher and pass the same channelId along. When that child returns, action type 0
 * refreshes the visible content and type 1 hands resultUrl on to this activity's caller.
 */
package com.weldano.ailayer.features.sub

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.weldano.ailayer.AppConfig
import com.weldano.ailayer.LayoutIds
import com.weldano.ailayer.ViewIds
import com.weldano.ailayer.databinding.WebViewProgressBindingBase
import com.weldano.ailayer.features.common.BaseContactActivity
import com.weldano.ailayer.features.common.ContactPickerHost
import com.weldano.ailayer.features.view.WebViewType
import com.weldano.ailayer.features.view.bottomsheet.WebBottomSheetFragment
import com.weldano.ailayer.utils.ShakeDetector
import com.weldano.ailayer.utils.extension.WindowHelper
import com.weldano.ailayer.utils.extension.findLastVisibleFragment

class ALSubWebActivity : BaseContactActivity() {

    private lateinit var binding: WebViewProgressBindingBase
    private val viewModel: SubHostViewModel by viewModels()
    private val shakeDetector = ShakeDetector()
    /**
     * Created lazily because binding is only assigned in onCreate, so the first access must come
     * after setContentView, as the launchHandlers call does.
     */
    internal val bridge by lazy { SubWebJsBridge(this, this, binding.webView) }

    override fun jsOnContentsVisible() {
        binding.webView.notifyContentsVisible()
    }

    override fun jsOnRefresh() {
        binding.webView.notifyRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowHelper.enableEdgeToEdge(this)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_alsub_web)
        // Pads the root view by the system bar insets so content isn't drawn under the bars once
        // edge-to-edge is on; the insets are returned without being consumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(ViewIds.main)!!) { v, insets -> insets.apply {
            getInsets(WindowInsetsCompat.Type.systemBars()).also { v.setPadding(it.left, it.top, it.right, it.bottom) }
        } }

        binding.lifecycleOwner = this
        binding.webView.webViewType = WebViewType.type1
        binding.webView.initBridge(viewModel.subViewModel, intent.getStringExtra("channelId") ?: "")
        // The progress bar follows load progress and hides once progress reaches 100; this handler
        // only hides it and never shows it again.
        binding.webView.onProgressChanged = { progress ->
            binding.progressBar.progress = progress
            if (progress >= 100) binding.progressBar.visibility = View.GONE
        }

        binding.webView.loadUrl(intent.getStringExtra("landingUrl") ?: AppConfig.serverEnvironment.domain)
        bridge.launchHandlers(lifecycleScope, viewModel.subViewModel)

        // Back presses go to the web page through notifyBack instead of finishing the activity
        // directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                binding.webView.notifyBack()
            }
        })
        
        // 상태바 색상 및 스타일 설정
        window.statusBarColor = 0xff181523.toInt()
        WindowHelper.applySystemBarStyle(this)
        
        // NavigationBar 색상 설정
        window.navigationBarColor = 0xff000000.toInt()
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightNavigationBars = false
    }

    override fun onPause() {
        super.onPause()
        if (AppConfig.isReleaseBuild) {
            shakeDetector.reset()
        }
    }

    /**
     * In release builds, a shake loads the bundled test page into the last visible bottom sheet if
     * one is on top, otherwise into this activity's web view; onPause resets the detector.
     */
    override fun onResume() {
        super.onResume()
        if (AppConfig.isReleaseBuild) {
            shakeDetector.start(this) {
                if (AppConfig.isReleaseBuild) {
                    val lastFragment = supportFragmentManager.findLastVisibleFragment()
                    if (lastFragment is WebBottomSheetFragment) {
                        lastFragment.binding.webView.loadUrl("file:///android_asset/ai_layer_test_page.html")
                    } else {
                        binding.webView.loadUrl("file:///android_asset/ai_layer_test_page.html")
                    }
                }
            }
        }
        // Focus goes back to the web view on every resume.
        binding.webView.requestFocus()
    }

    override fun navigateToPage(url: String) {
        launcher.launch(Intent(this, ALSubWebActivity::class.java).apply {
            putExtra("landingUrl", url)
            putExtra("channelId", intent.getStringExtra("channelId"))
        })
    }

    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // A missing intent or extra gives -1, which matches neither branch and is ignored.
            val resultActionType = data?.getIntExtra("resultActionType", -1) ?: -1

            when (resultActionType) {
                0 -> {
                    val topFragment = supportFragmentManager.findLastVisibleFragment()
                    // A top fragment that isn't a ContactPickerHost gets no notification, and this
                    // page is not notified either.
                    if (topFragment != null) {
                        ((topFragment as? ContactPickerHost))?.jsOnContentsVisible()
                    } else {
                        jsOnContentsVisible()
                    }
                }
                // Passes the result upward: the child's resultUrl is sent on to this activity's
                // caller and this activity finishes too, so a stack of sub pages can unwind.
                1 -> {
                    val intent = Intent().apply {
                        putExtra("resultUrl", data?.getStringExtra("resultUrl"))
                    }
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }
}
