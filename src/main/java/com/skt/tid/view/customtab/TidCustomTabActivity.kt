/*
 * Opens the authorization URL in a custom tab and turns the user's return into a result. The first
 * onResume launches authIntent and marks STARTED. The next onResume, reached on return or via
 * onNewIntent, reports a close, a cancel or the result URI to TidLoginResultProvider, then
 * finishes.
 */
package com.skt.tid.view.customtab

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.skt.tid.exception.TidInvalidUrlException
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.Utils
import com.skt.tid.utils.extension.urlDecode
import com.skt.tid.view.vo.WebProcessResult
import com.skt.tid.view.webview.WebViewBridge.WebResultType
import java.io.Serializable

/** @suppress  */
class TidCustomTabActivity : AppCompatActivity() {

    var authIntent: Intent? = null
    private var loadUrl: String? = null
    var callback: AuthCallback? = null
    private var mAuthState = AuthState.NOT_STARTED

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored state wins over the launch extras. With neither, the activity finishes, and
        // onDestroy then reports a close because mAuthState is still NOT_STARTED.
        val state = savedInstanceState ?: intent.extras

        if (state == null) {
            Debug.d("TidCustomTabActivity", "state is null")
            finish()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                authIntent = state.getParcelable("INTENT_AUTH", Intent::class.java)
                mAuthState = state.getSerializable("INTENT_AUTH_STARTED", AuthState::class.java) ?: AuthState.NOT_STARTED
                callback = state.getSerializable("INTENT_CALLBACK", AuthCallback::class.java)
            } else {
                @Suppress("DEPRECATION")
                authIntent = state.getParcelable("INTENT_AUTH")
                mAuthState = state.getSerializable("INTENT_AUTH_STARTED") as? AuthState ?: AuthState.NOT_STARTED
                callback = state.getSerializable("INTENT_CALLBACK") as? AuthCallback
            }
            loadUrl = state.getString("INTENT_LOAD_URL")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Debug.d("onDestroy mAuthState:$mAuthState")
        // Sends a close only when no redirect data arrived and onResume never reached FINISHED, so
        // a handled result is not followed by a close.
        if (intent.data == null && mAuthState != AuthState.FINISHED) {
            val result = TidLoginResultProvider.getCustomTabResult(this)

            if (result != null) {
                result.onResult(WebProcessResult(WebResultType.WEBVIEW_MAIN_CLOSE))
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent lets the next onResume read the redirect's data; the launch intent
        // carries none.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        Debug.d("TidCustomTabActivity", "onResume getIntent:" + intent.data + ", mAuthState:" + mAuthState)

        try {
            // The early return keeps the activity alive while the tab is open. Every other path,
            // exceptions included, falls through to FINISHED and finish.
            if (mAuthState == AuthState.NOT_STARTED) {
                val url = loadUrl

                if (!Utils.isValidWebUrl(url)) {
                    throw TidInvalidUrlException(url ?: "")
                }

                startActivity(authIntent)
                mAuthState = AuthState.STARTED
                return
            } else {
                if (intent.data == null) {
                    notifyClosed()
                } else {
                    // A redirect whose error parameter equals the USER_CANCEL code is reported as
                    // a close, not as a login result.
                    if (Uri.parse(intent.data.toString()).getQueryParameter("error") == ErrorResponse.Code.USER_CANCEL.code.toString()) {
                        notifyClosed()
                    } else {
                        handleResultUri()
                    }
                }
            }
        } catch (e: Exception) {
            val url = loadUrl

            if (e is TidInvalidUrlException) {
                callback?.onError(this, e)
            } else {
                callback?.onError(this, e, url)
            }
        }

        mAuthState = AuthState.FINISHED
        finish()
    }

    private fun notifyClosed() {
        val tidLoginResult = WebProcessResult(WebResultType.WEBVIEW_MAIN_CLOSE)
        TidLoginResultProvider.getCustomTabResult(this)?.onResult(tidLoginResult)
    }

    private fun handleResultUri() {
        val uri = intent.data

        Debug.d("TidCustomTabActivity", "resultUri:$uri")

        if (uri != null) {
            Debug.d("TidCustomTabActivity", "code:" + uri.getQueryParameter("code"))

            var url = uri.toString()

            if (Utils.countOccurrences(url, '?') > 1) {
                url = url.substring(url.indexOf("?") + 1, url.length)
            }

            TidLoginResultProvider.getCustomTabResult(this)?.onResult(WebProcessResult(WebResultType.APPVIEW_MAIN_LOGIN_RESULT, url.urlDecode()))
        } else {
            callback?.onError(this, TidInvalidUrlException(""))
        }
    }

    /**
     * Saving STARTED means a recreated activity takes the return branch of onResume instead of
     * launching the tab again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("INTENT_AUTH", authIntent)
        outState.putString("INTENT_LOAD_URL", loadUrl)
        outState.putSerializable("INTENT_AUTH_STARTED", mAuthState)
        outState.putSerializable("INTENT_CALLBACK", callback)
    }

    private enum class AuthState {
        NOT_STARTED, STARTED, FINISHED
    }

    /**
     * Serializable so it can travel in intent extras and saved state. The variant with a URL is
     * used for every failure except an invalid URL.
     */
    interface AuthCallback : Serializable {
        fun onError(activity: Context, t: Throwable)
        fun onError(activity: Context, t: Throwable, url: String?)
    }
}
