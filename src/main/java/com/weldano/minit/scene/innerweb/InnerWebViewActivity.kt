/*
 * Presents an in-app browser for a URL passed in the launching intent, with a title bar,
 * back/forward history buttons and an open-in-another-app button. onCreate loads the page and
 * wires three things: a scroll callback that hides or shows the bars, a page listener that
 * refreshes the title and history buttons, and a broadcast receiver that closes the screen.
 * onDestroy unregisters that receiver. openUrlCommand handles openUrl web commands in one of two
 * ways. It may stack another instance of this activity, whose RESULT_OK return is reported to the
 * page in onActivityResult, or it may open the URL outside.
 */
package com.weldano.minit.scene.innerweb

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.google.gson.reflect.TypeToken
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.databinding.WebBrowserBinding
import com.weldano.minit.scene.BaseActivity
import com.weldano.minit.scene.SplashViewModel
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.TidLoginManager
import com.weldano.minit.webview.CustomWebView
import com.weldano.minit.webview.command.BaseRes
import com.weldano.minit.webview.command.OpenUrlReqParam
import com.weldano.minit.webview.command.Param
import com.weldano.minit.webview.command.WebCommand
import java.lang.reflect.Type
import java.util.Locale

class InnerWebViewActivity : BaseActivity<SplashViewModel>() {
    private lateinit var binding: WebBrowserBinding
    /**
     * Running sum of scroll deltas since the last reset; the scroll callback compares it against
     * threshold.
     */
    private var scrollOffset = 0    // 웹뷰 offset
    /**
     * The distance the sum must pass, in either direction, before the bars change visibility.
     */
    private val threshold = 200
    /**
     * Resolved on first access from the INTENT_OPEN_URL_PARMAS extra. Without an intent it falls
     * back to a parameter built from type 0 alone.
     */
    private val paramsLazy: Lazy<OpenUrlReqParam> = lazy {
        if (intent == null) {
            OpenUrlReqParam(0)
        } else {
            intent.getSerializableExtra("INTENT_OPEN_URL_PARMAS") as OpenUrlReqParam
        }
    }

    private val openUrlParamsValue: OpenUrlReqParam
        get() = paramsLazy.value

    /**
     * Closes the screen when BROADCAST_INNER_WEB_FINISH arrives. It skips this if the activity is
     * already finishing, so close is not run twice.
     */
    private val finishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                if (TextUtils.equals(it.action, "BROADCAST_INNER_WEB_FINISH") && !isFinishing) {
                    close()
                }
            }
        }
    }

    /**
     * WebView 터치 시 ACTION_DOWN 이면 스크롤 offset 을 초기화한다
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun onTouch(view: View?, ev: MotionEvent): Boolean {
        // Resetting on ACTION_DOWN starts each new gesture's count toward threshold from zero, so
        // drift left over from an earlier scroll cannot flip the bars.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                scrollOffset = 0
            }

            else -> {}
        }

        return super.onTouchEvent(ev)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onOpenInBrowserClick(view: View) {
        val url = binding.innerWebView.getUrl()
        if (TextUtils.isEmpty(url)) {
            return
        }
        // If handleUrl returns true, the web view dealt with the URL itself. Only otherwise is an
        // ACTION_VIEW intent sent for another app to open it.
        if (!binding.innerWebView.handleUrl(url)) {
            val browserIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            this.startActivity(browserIntent)
        }
    }

    private fun onBackHistoryClick(view: View) {
        binding.innerWebView.navigate(true)
    }

    private fun onForwardHistoryClick(view: View) {
        binding.innerWebView.navigate(false)
    }

    override fun createViewModel(): SplashViewModel = SplashViewModel()

    /**
     * navigate(true) reports whether there was a previous page. When history is exhausted the back
     * key calls finish, not close, so no RESULT_OK is set and a parent instance sends no callback.
     */
    override fun deviceBackPressed() {
        val canGoBackPrevUrl = binding.innerWebView.navigate(true)
        if (!canGoBackPrevUrl) {
            finish()
        }
    }

    /**
     * The only place in this activity that sets RESULT_OK, which a parent instance's
     * onActivityResult needs before it calls back to its page.
     */
    fun close() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DebugLog.logWarn("onActivityResult requestCode = $requestCode resultCode = $resultCode")
        when (requestCode) {
            RESULT_SHARE_IMAGE -> {
                when (resultCode) {
                    // A child returns RESULT_OK only when it ended through close(); back and
                    // title-bar exits leave the default result and trigger nothing. The TypeToken
                    // keeps the generic Param<BaseRes?> type, which a plain class literal would
                    // erase.
                    RESULT_OK -> {
                        val dataType: Type = object : TypeToken<Param<BaseRes?>?>() {}.type
                        val successRes = BaseRes()
                        binding.innerWebView.sendCallback(0, "onCloseInApp", successRes, dataType)
                    }
                }
            }
            else -> {
                DebugLog.logWarn("Result Code : $resultCode , Request Code : $requestCode")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebBrowserBinding.inflate(layoutInflater).also { setContentView(it.root) }
        binding.innerWebView.showProgress = true
        // A missing href falls back to a fixed default page.
        val url = openUrlParamsValue.href ?: "https://app.carrier.example"
        binding.innerWebView.loadUrl(url)
        binding.innerWebView.setOnTouchListener(this::onTouch)
        // Each call adds l - oldl to the sum. For example, moves of +120 and then +100 reach 220,
        // which is above 200, so both bars are hidden and the sum resets. A later total below -200
        // shows them again.
        binding.innerWebView.setWebViewScrollCallback { l, oldl ->
            scrollOffset += (l - oldl)
            when {
                // An oldl of 0 means the scroll started from the origin, which always shows the
                // bars.
                oldl == 0 || scrollOffset < -1 * threshold -> {
                    scrollOffset = 0
                    binding.bottomToolBar.visibility = View.VISIBLE
                    binding.titlebar.root.visibility = View.VISIBLE
                }

                scrollOffset > threshold -> {
                    scrollOffset = 0
                    binding.bottomToolBar.visibility = View.GONE
                    binding.titlebar.root.visibility = View.GONE
                }

                else -> {
                }

            }
        }

        val filter = IntentFilter("BROADCAST_INNER_WEB_FINISH")
        // From API 33 a receiver registered at runtime can declare its export flag.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from it. Older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(finishReceiver, filter)

        }
        binding.innerWebView.setWebViewListener(object : CustomWebView.WebViewListener {
            override fun onFileChooserOpened() {
            }

            override fun onProgressChanged(newProgress: Int) {
            }

            override fun onPageStarted(url: String) {
                DebugLog.logDebug(
                    "onPageStarted >> "
                            + url
                            + " / canGoBake ? " + binding.innerWebView.canGoBack()
                            + " / canGoForward? " + binding.innerWebView.canGoForward()
                )
                // A title supplied in the open parameters wins. Only without one does the title
                // follow navigation, showing the host of each loading URL.
                binding.titlebar.titleText.text = if (TextUtils.isEmpty(openUrlParamsValue.title)) {
                    AppUtils.extractHostUrl(url)
                } else {
                    openUrlParamsValue.title
                }
                binding.backHistory.isEnabled = binding.innerWebView.canGoBack()
                binding.forwardHistory.isEnabled = binding.innerWebView.canGoForward()
            }

            override fun onPageFinished(url: String) {
            }
        })

        binding.titlebar.backButton.setOnClickListener(::onBackClick)
        binding.otherBrowser.setOnClickListener(::onOpenInBrowserClick)
        binding.backHistory.setOnClickListener(::onBackHistoryClick)
        binding.forwardHistory.setOnClickListener(::onForwardHistoryClick)
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugLog.logInfo("onDestroy() ]]] ")
        // Pairs with the registration in onCreate. Leaving the receiver registered would leak this
        // activity through it.
        unregisterReceiver(finishReceiver)
    }

    /**
     * openUrl 커맨드 처리
     */
    fun openUrlCommand(cmd: WebCommand<OpenUrlReqParam>) {
        // A command without parameters is ignored.
        val reqParams = cmd.reqParams ?: return
        // Url 호출
        var url: String? = reqParams.href
        DebugLog.logDebug("reqParams Type : " + reqParams.type + " , Url : " + url)
        // Type 0 opens the parameters in a new instance of this activity, with RESULT_SHARE_IMAGE
        // as the request code so its result comes back through onActivityResult. Type 1 opens the
        // URL outside unless the web view handles it. Any other type is only logged.
        when (reqParams.type) {
            0 -> {
                // 앱 내부 새창 열기
                val intent = Intent(this, InnerWebViewActivity::class.java)
                intent.putExtra("INTENT_OPEN_URL_PARMAS", cmd.reqParams)
                startActivityForResult(intent, RESULT_SHARE_IMAGE)
            }

            // Under type 1, a null href does nothing, while an empty one is logged and sent to
            // analytics.
            1 -> if (url != null) {
                if (!TextUtils.isEmpty(url)) {
                    if (!binding.innerWebView.handleUrl(url)) {
                        val uriForUrl = Uri.parse(url)
                        if (uriForUrl != null) {
                            val host = uriForUrl.host
                            if (host != null) {
                                val lowerHost = host.lowercase(Locale.getDefault())
                                // Matches the shop host exactly or any subdomain of it.
                                // Lowercasing first makes the comparison case-insensitive.
                                val isShopHost = lowerHost == "shop.carrier.example" || lowerHost.endsWith(".shop.carrier.example")
                                if (isShopHost && PreferenceHelper.isTidSsoAutoLogin) {
                                    // With auto-login on, the user id is encoded, passed through
                                    // encryptAes, and then appended as enc_sso_login_id.
                                    val userId = Uri.encode(TidLoginManager.userId, "utf-8")
                                    val encUserId = with(AppUtils) { userId.encryptAes() }
                                    // The separator depends on the parsed query. A URL with no
                                    // query gets ?enc_sso_login_id=…, and one already carrying a=1
                                    // gets &enc_sso_login_id=… after it.
                                    url = if (TextUtils.isEmpty(uriForUrl.query)) {
                                        "$url?enc_sso_login_id=$encUserId"
                                    } else {
                                        "$url&enc_sso_login_id=$encUserId"
                                    }
                                }
                            }
                        }
                        DebugLog.logDebug("Open Url : $url")
                        AppUtils.openUri(this, url)
                    }
                } else {
                    DebugLog.logError("OpenUrl type 1 url is Empty")
                    AnalyticsHelper.logAnalyticsEvent("openUrl", url, "OpenUrl type 1 url is $url")

                }
            }

            else -> {
                DebugLog.logError("no Type")
            }
        }
    }

    companion object {
        /**
         * Request code for the child instance started by openUrlCommand type 0; onActivityResult
         * checks for it.
         */
        const val RESULT_SHARE_IMAGE: Int = 1111
    }
}
