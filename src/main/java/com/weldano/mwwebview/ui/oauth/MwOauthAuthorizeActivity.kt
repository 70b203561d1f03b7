/*
 * Runs an OAuth authorization screen and returns the callback URI to the caller through the
 * ActivityResultContract from createContract. createIntent packs Args into the launch intent.
 * onCreate reads them, checks whether any installed browser offers Custom Tabs, and puts either
 * the Custom Tab fragment or the WebView fragment in the container. onNewIntent hands later
 * intents to the Custom Tab fragment. onCallbackCalled ends the flow with RESULT_OK and a Payload,
 * which parseResult turns back into the caller's result.
 */
package com.weldano.mwwebview.ui.oauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.weldano.mwwebview.R
import com.weldano.mwwebview.data.MwOauthPlatformType
import com.weldano.mwwebview.ui.oauth.customtab.MwOauthAuthorizeCustomTabFragment
import com.weldano.mwwebview.ui.oauth.webview.MwOauthAuthorizeWebViewFragment
import com.weldano.mwwebview.util.MwInsets
import java.io.Serializable

internal class MwOauthAuthorizeActivity : AppCompatActivity() {

    private var isCustomTabSupported: Boolean = false
    private lateinit var args: Args

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 콜백처리 필요여부 체크
        if (intent.action == Intent.ACTION_VIEW) {
            finish()
            return
        }
        setContentView(R.layout.activity_mw_oauth_authorize)
        // On recreation the fragment manager restores the existing fragment, so no new fragment is
        // added and Args are not read again.
        if (savedInstanceState != null) return

        args = intent.getSerializableExtra(ARG_KEY_ARGS) as Args
        // True when at least one browsable http handler also offers a Custom Tabs service.
        isCustomTabSupported = MwOauthAuthorizeCustomTabFragment.getCustomTabsPackages(this).isEmpty().not()
        MwInsets.statusBarInsetSetting(this)
        autoIsForceWebView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Only Custom Tab fragments get the intent; the fragment stores it and reads it in its
        // next onResume.
        supportFragmentManager.fragments.forEach {
            if (it is MwOauthAuthorizeCustomTabFragment) {
                it.onNewIntent(intent)
            }
        }
    }

    private fun autoIsForceWebView() {
        when {
            // Example: with one Custom Tabs browser installed and isForceWebView false, the Custom
            // Tab is used; with no such browser, the WebView is used whatever the flag says.
            isCustomTabSupported.not() || args.isForceWebView -> navigateToWebView()
            else -> navigateToCustomTab()
        }
    }

    private fun navigateToCustomTab() {
        supportFragmentManager.beginTransaction().replace(
            R.id.lyt_fragment_container,
            MwOauthAuthorizeCustomTabFragment.newInstance(
                args.platformType,
                args.subDomain,
            ),
        ).commit()
    }

    private fun navigateToWebView() {
        supportFragmentManager.beginTransaction().replace(
            R.id.lyt_fragment_container,
            MwOauthAuthorizeWebViewFragment.newInstance(
                args.platformType,
                args.subDomain,
            ),
        ).commit()
    }

    fun onCallbackCalled(uri: Uri) {
        // The URI is stored as a String so that Payload can be Serializable.
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_KEY_PAYLOAD, Payload(uri.toString())))
        finish()
    }

    internal data class Args(
        val platformType: MwOauthPlatformType,
        val subDomain: String,
        val isForceWebView: Boolean,
    ) : Serializable

    internal data class Payload(
        val uri: String,
    ) : Serializable

    companion object {

        private const val ARG_KEY_ARGS = "ARG_KEY_ARGS"
        private const val RESULT_KEY_PAYLOAD = "RESULT_KEY_PAYLOAD"

        internal const val URL_CALLBACK = "initial-internal-oauth://callback"

        fun createContract(): ActivityResultContract<Args, Payload?> = object : ActivityResultContract<Args, Payload?>() {

            override fun createIntent(context: Context, input: Args): Intent {
                return Intent(context, MwOauthAuthorizeActivity::class.java).putExtra(ARG_KEY_ARGS, input)
            }

            // Any other result, including the plain finish() paths that leave the result unset,
            // yields null.
            override fun parseResult(resultCode: Int, intent: Intent?): Payload? {
                return when {
                    resultCode == Activity.RESULT_OK && intent != null ->
                        intent.getSerializableExtra(RESULT_KEY_PAYLOAD) as Payload
                    else -> null
                }
            }
        }
    }
}
