/*
 * Drives authorization in an external browser Custom Tab from a fragment that has no view of its
 * own. The first onResume opens the platform's authorize URL in a Custom Tab. When the user comes
 * back to the activity, the next onResume reads the data of the last intent passed in by the
 * activity's onNewIntent. A URI goes to MwOauthAuthorizeActivity.onCallbackCalled; otherwise the
 * activity just finishes. The activity calls getCustomTabsPackages to decide whether this fragment
 * can be used at all.
 */
package com.weldano.mwwebview.ui.oauth.customtab

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.fragment.app.Fragment
import com.weldano.mwwebview.data.MwOauthPlatformType
import com.weldano.mwwebview.ui.oauth.MwOauthAuthorizeActivity
import kotlin.jvm.JvmField

// 인가 시작 -> 인가 종료 -> 콜백 종료
internal class MwOauthAuthorizeCustomTabFragment : Fragment() {

    /**
     * Switches onResume from launching the tab to handling the return. It is set before the
     * launch, so each fragment instance launches the tab once.
     */
    private var isAuthorizationStarted: Boolean = false
    private var callbackIntent: Intent? = null // 콜백을 처리하기 위한 인텐트로 Activity의 onNewIntent() 에서 호출된다.
    lateinit var oauthPlatformType: MwOauthPlatformType
    lateinit var subDomain: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireArguments().apply {
            oauthPlatformType = getSerializable(ARGS_KEY_OAUTH_PLATFORM_TYPE) as MwOauthPlatformType
            // Falls back to "dev" when the arguments hold no subdomain.
            subDomain = getString(ARGS_KEY_SUB_DOMAIN, "dev")
        }
        // Returning null leaves the fragment with no UI; the Custom Tab appears over the activity.
        return null
    }

    fun onNewIntent(intent: Intent) {
        Log.d(TAG, "onNewIntent() called with: intent = $intent")
        // Only stored here; the work waits for onResume, which Android runs after onNewIntent when
        // the activity comes back to the front.
        callbackIntent = intent
    }

    override fun onResume() {
        super.onResume()

        // 인가 요청
        if (isAuthorizationStarted.not()) {
            Log.d(TAG, "onResume: AuthorizationStart")
            isAuthorizationStarted = true
            CustomTabsIntent.Builder().build()
                .apply { launchUrl(requireContext(), oauthPlatformType.getAuthorizeUrl(subDomain)) }
            return
        }
        // 인가 요청 종료
        val callbackActivity = activity as MwOauthAuthorizeActivity
        val callbackUri = callbackIntent?.data

        Log.d(TAG, "onResume: AuthorizationEnd, callbackUri = [$callbackUri]")
        // Null means the user returned without a callback intent carrying data. The activity then
        // finishes with no result, and the contract yields null.
        if (callbackUri == null) {
            callbackActivity.finish()
            return
        }
        // Activity로 전달하여 처리
        callbackActivity.onCallbackCalled(callbackUri)
    }

    companion object {

        @JvmField
        internal val TAG: String = MwOauthAuthorizeCustomTabFragment::class.java.simpleName

        private const val ARGS_KEY_OAUTH_PLATFORM_TYPE = "ARGS_KEY_OAUTH_PLATFORM_TYPE"
        private const val ARGS_KEY_SUB_DOMAIN = "ARGS_KEY_SUB_DOMAIN"

        /**
         * Lists apps that can both open a browsable http link and bind a Custom Tabs service. An
         * empty list means no Custom Tab can be used.
         */
        fun getCustomTabsPackages(context: Context): List<ResolveInfo> {
            val pm: PackageManager = context.packageManager
            // Get default VIEW intent handler.
            val activityIntent = Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null))

            // Get all apps that can handle VIEW intents.
            val resolvedActivityList: List<ResolveInfo> = pm.queryIntentActivities(activityIntent, 0)
            val packagesSupportingCustomTabs: MutableList<ResolveInfo> = mutableListOf()
            // Each VIEW handler is kept only if resolveService finds the Custom Tabs connection
            // service in that same package.
            for (info in resolvedActivityList) {
                val serviceIntent = Intent()
                serviceIntent.setAction(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                serviceIntent.setPackage(info.activityInfo.packageName)
                // Check if this package also resolves the Custom Tabs service.
                pm.resolveService(serviceIntent, 0)?.let {
                    packagesSupportingCustomTabs.add(info)
                }
            }
            return packagesSupportingCustomTabs
        }

        fun newInstance(
            oauthPlatformType: MwOauthPlatformType,
            subDomain: String,
        ): Fragment = MwOauthAuthorizeCustomTabFragment().apply {
            // onCreateView reads these arguments back, so the keys must match there.
            arguments = Bundle().apply {
                putSerializable(ARGS_KEY_OAUTH_PLATFORM_TYPE, oauthPlatformType)
                putString(ARGS_KEY_SUB_DOMAIN, subDomain)
            }
        }
    }
}
