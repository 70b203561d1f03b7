/*
 * Shows an authentication page in a web view and hands a result code back to whoever launched it.
 * onCreate inflates the layout and then calls loadAuthPage to point the web view at the server's
 * external certificate page. finishWithResult is the exit path.
 */
package com.weldano.minit.scene.initial

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.databinding.WebViewBinding2
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.BaseActivity
import com.weldano.minit.utils.DebugLog

class SimpleAuthActivity : BaseActivity<SimpleAuthViewModel>() {
    lateinit var binding: WebViewBinding2
    private fun loadAuthPage() {
        // The path and the type=native query are appended directly to host.SERVER_URL, with no
        // separator handling.
        val fullUrl = "${host.SERVER_URL}/common/cert/external?type=native"
        DebugLog.logDebug("fullUrl: $fullUrl")
        binding.webView.loadUrl(fullUrl)
    }

    override fun createViewModel(): SimpleAuthViewModel =
        ViewModelProvider(this)[SimpleAuthViewModel::class.java]

    fun finishWithResult(resultCode: Int) {
        // The activity result is always RESULT_OK. The real outcome travels in the cmdResultCode
        // extra of this activity's own launching intent, so callers must read that extra, not the
        // result code.
        intent.putExtra("cmdResultCode", resultCode)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding2.inflate(layoutInflater).also { setContentView(it.root) }
        loadAuthPage()
    }

    override fun onPause() {
        super.onPause()
        // In Android WebView, pauseTimers is process-wide, so it also halts timers of other web
        // views in the app until onResume resumes them.
        binding.webView.getWebView().pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.getWebView().resumeTimers()
    }

    companion object
}
