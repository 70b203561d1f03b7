/*
 * Hosts the sign-in web page in a WebView and turns what the page does into one typed result for
 * the listeners held by TidLoginResultProvider. setupWebView reads the URL, an optional token and
 * an IVI flag from the intent, wires the URL and error callbacks, and exposes WebViewBridge to the
 * page as "AndroidAppSSO". Each finishing path ends in finishWithResult, which chooses the
 * listener by result type. Network errors open an error screen through the launcher registered in
 * onCreate, and the "back" or "close" action that screen returns is handled in
 * onLoginActivityResult.
 */
package com.skt.tid.view.webview

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import com.skt.tid.TidAuthLib
import com.skt.tid.databinding.TidAuthWebViewBinding
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.Utils
import com.skt.tid.utils.extension.startSchemeUriWithFallback
import com.skt.tid.view.BaseInsetsActivity
import com.skt.tid.view.custom.UrlLoadInterface
import com.skt.tid.view.custom.ServerErrorListener
import com.skt.tid.view.custom.StringListener
import com.skt.tid.view.customtab.TidLoginResultProvider
import com.skt.tid.view.error.TidNetworkErrorActivity
import com.skt.tid.view.error.TidNoResponseActivity
import com.skt.tid.view.vo.WebProcessResult
import com.skt.tid.view.webview.WebViewBridge.WebResultType

internal class TidAuthWebViewActivity : BaseInsetsActivity() {

	internal lateinit var binding: TidAuthWebViewBinding
	private lateinit var activityLauncher: ActivityResultLauncher<Intent>
	/**
	 * This is true only between onResume and onPause, and it is cleared early once an error screen
	 * is launched.
	 */
	private var isResumed: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// When running in a process whose name differs from the package name, WebView gets a
		// per-process data directory; an IllegalStateException from that call is only logged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) { // To avoid the following error with Webview : Using WebView from more than one process at once with the same data directory
			 if(packageName != Application.getProcessName()) {
				try {
					WebView.setDataDirectorySuffix(Application.getProcessName())
				} catch (e: IllegalStateException) {
					Debug.d(log = "WebView data directory suffix already set")
				}
			}
		}
		// The launcher must be registered here in onCreate so that results from the error screens
		// reach onLoginActivityResult.
		activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
			onLoginActivityResult(it)
		}
	}

	override fun initViews() {
		binding = TidAuthWebViewBinding.inflate(layoutInflater)
		setContentView(binding.root)
		binding.ivCloseBtn.setOnClickListener { onBackButtonClick(it) }
		setupWebView()
	}

	override fun onBackPressed() {
		// Back is handed to the page's historyBack script; if the page lacks it,
		// WebViewBridge.onError reports WEBVIEW_HISTORY_BACK_NOT_DEFINED.
		binding.webView.loadUrl("javascript:historyBack();")
	}

	override fun onDestroy() {
		super.onDestroy()
		binding.webView.destroy()
	}

	private fun setupWebView() {

		// Page scripts call the bridge under the name AndroidAppSSO, and the bridge is built
		// lazily on this first use.
		binding.webView.addJavascriptInterface(javascriptInterface, "AndroidAppSSO")

		with(binding.webView) {
			setOnUrlEvent(object : UrlLoadInterface {
				override fun onNetworkError(errorType: String) {
					// Errors are dropped while the activity is in the background. For example,
					// "no_response" while resumed opens TidNoResponseActivity and clears
					// isResumed, so later errors are ignored until onResume runs again.
					if (!this@TidAuthWebViewActivity.isResumed) return
					val expectedActivity: Class<*>? = when(errorType) {
						"no_connection" -> TidNetworkErrorActivity::class.java
						"no_response" -> TidNoResponseActivity::class.java
						else -> null
					}
					// Any other error type shows no screen.
					expectedActivity ?: return
					this@TidAuthWebViewActivity.isResumed = false
					activityLauncher.launch(Intent(this@TidAuthWebViewActivity, expectedActivity))
				}

				override fun onCloseWindow() {
					val result = TidLoginResultProvider.getWebViewResult(this@TidAuthWebViewActivity)
					result?.onResult(WebProcessResult(WebResultType.WEBVIEW_MAIN_CLOSE))
					this@TidAuthWebViewActivity.finish()
				}

				override fun onTidLoginResult(tidUrlResult: String?, result: String?) {
					// Only "REOPEN_INAPP" selects the reopen type; any other value, null included,
					// counts as a main login result.
					finishWithResult(
						if ("REOPEN_INAPP" == tidUrlResult) WebResultType.WEBVIEW_REOPEN_INAPP_RESULT else WebResultType.APPVIEW_MAIN_LOGIN_RESULT,
						result
					)
				}

				override fun onTidResourceResult(tidUrlResult: String?, result: String?) {
					finishWithResult(WebResultType.WEBVIEW_RESOURCE_RESULT, result)
				}

				override fun onUnknownUrl(tidUrlResult: String?, url: String?) {
					Debug.d(">>Type : $tidUrlResult, Url : $url")
					// The unknown URL is started as a scheme URI and also returned as the "result"
					// extra before the job in TidAuthLib ends.
					url?.apply { startSchemeUriWithFallback(this) }
					setResult(RESULT_OK, Intent().apply { putExtra("result", url) })
					finish()
					TidAuthLib.getInstance(this@TidAuthWebViewActivity).finishJob()
				}
			})
			serverErrorListener = ServerErrorListener {
				showServerError(it)
			}
			customTabListener = StringListener {
				openCustomTab(it)
			}
		}
		intent?.apply {
			val url = getStringExtra("INTENT_LOAD_URL")
			val token = getStringExtra("INTENT_TOKEN")
			if (getBooleanExtra("INTENT_USE_IVI", false)) {
				binding.webView.enableUserIVI()
			}
			if (!url.isNullOrEmpty()) {
				Debug.d(log = "Load Url:$url")
				// The Authorization header is added only when a token is present; otherwise the
				// map is empty.
				val header: HashMap<String, String> = hashMapOf<String, String>().apply { token?.let {put("Authorization", "Bearer $token") } }
				binding.webView.load(url, header)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
				}
			} else {
				// A missing or empty URL finishes at once with APPVIEW_INVALID_LOGIN_URL.
				finishWithResult(
					WebResultType.APPVIEW_INVALID_LOGIN_URL,
					null
				)
			}
		} ?: finishWithResult(WebResultType.WEBVIEW_MAIN_CLOSE,"error=9999&error_description=\uc54c \uc218 \uc5c6\ub294 \uc624\ub958")
	}

	private val javascriptInterface: WebViewBridge by lazy {
		WebViewBridge(
			WebViewActionHandler(this)
		)
	}

	private fun showServerError(error: Int) {
		with(binding) {
			// Only the toolbar layout is made visible, whatever code is passed.
			layoutToolBar.visibility = View.VISIBLE
		}
	}

	private fun openCustomTab(url: String) {
		with(CustomTabsIntent.Builder().build()){
			launchUrl(this@TidAuthWebViewActivity, Uri.parse(url))
		}
	}

	private fun onLoginActivityResult(activityResult: ActivityResult) {
		// Only RESULT_OK with action "back" or "close" is acted on; "back" walks the WebView
		// history and cancels once no page is left.
		if(activityResult.resultCode == RESULT_OK) {
			when(activityResult.data?.getStringExtra("action")) {
				"back" -> if(binding.webView.canGoBack()) binding.webView.goBack() else finishWithUserCancel()
				"close" -> finishWithUserCancel()
			}
		}
	}

	override fun onResume() {
		super.onResume()
		binding.webView.onResume()
		isResumed = true
	}

	override fun onPause() {
		super.onPause()
		binding.webView.onPause()
		isResumed = false
	}

	override fun onNewIntent(newIntent: Intent?) {
		super.onNewIntent(newIntent)
		// Replacing the intent changes what getIntent returns, but the page is not reloaded.
		setIntent(newIntent)
	}

	private fun onBackButtonClick(view: View) {
		finishWithUserCancel()
	}

	private fun finishWithUserCancel() {
		finishWithResult(
			WebResultType.WEBVIEW_MAIN_CLOSE,
			"error=${ErrorResponse.Code.USER_CANCEL.code}&error_description=${ErrorResponse.Code.USER_CANCEL.message}"
		)
	}

	private fun sendResultToListener(webResultType: WebResultType, result: String?) {
		TidLoginResultProvider.getCustomTabResult(this)?.apply {
			// With more than one '?', everything up to the first '?' is cut. For example,
			// "a?code=1?x" becomes "code=1?x".
			if(Utils.countOccurrences(result ?: "", '?') > 1) { // keep only the part after the first "?"
				onResult(WebProcessResult(webResultType, result?.substring(result.indexOf("?") + 1,result.length)))
			} else {		
				onResult(WebProcessResult(webResultType, result))
			}
		}
	}

	internal fun finishWithResult(webResultType: WebResultType, result: String?) {
		// Finish is called first and the result is dispatched afterwards. Resource results go to
		// the present-web listener. A main login result containing "error=1500" goes to the custom
		// tab listener. Other results go to the WebView listener or the fallback below.
		finish()
		val webProcessResult = WebProcessResult(webResultType, result)
		if(webResultType == WebResultType.WEBVIEW_RESOURCE_RESULT) {
			TidLoginResultProvider.getPresentWebResult(this)?.onResult(webProcessResult)
		} else {
			if(webResultType == WebResultType.APPVIEW_MAIN_LOGIN_RESULT && result?.contains("error=1500") == true) {
				sendResultToListener(webResultType, result)
			} else {
				// This falls back to the custom tab listener when getWebViewResult yields null.
				TidLoginResultProvider.getWebViewResult(this)?.onResult(webProcessResult) ?: sendResultToListener(webResultType, result)
				// A close with neither a WebView nor a custom tab listener goes to the present-web
				// listener.
				if(webResultType == WebResultType.WEBVIEW_MAIN_CLOSE &&
					TidLoginResultProvider.getWebViewResult(this) == null && TidLoginResultProvider.getCustomTabResult(this) == null) {
					TidLoginResultProvider.getPresentWebResult(this)?.onResult(webProcessResult)
				}
			}
		}
	}

	companion object {
		const val ZERO_INDEX = 0
	}
}
