/*
 * Singleton entry point that opens the main screen and later hands its outcome back to the caller.
 * initialize must run first: it sets the flag, stores config and registers a process lifecycle
 * observer; without it, launchAILayer answers code 1100. launchAILayer keeps the activity weakly
 * and sets cookies. If no request is running, it marks one in progress, keeps the dismiss
 * callback, starts ALMainActivity and answers 0; otherwise it answers 1000. notifyResultUrl clears
 * that state and passes the url to the kept callback with code 0.
 */
package com.weldano.ailayer

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.webkit.CookieManager
import androidx.lifecycle.ProcessLifecycleOwner
import com.weldano.ailayer.features.main.ALMainActivity
import com.weldano.ailayer.utils.ContextHolder
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object AILayerSdk {
    /**
     * Dismiss callback of the running request. It is null when none is pending, so a further
     * notifyResultUrl does nothing.
     */
    private var onResultCallback: ((AILayerResult) -> Unit)? = null

    private var isInitialized: Boolean = false

    internal fun initialize(
        serverEnvironment: ServerEnvironment,
        log: Boolean
    ) {
        isInitialized = true

        AppConfig.serverEnvironment = serverEnvironment
        AppConfig.debugFlag = log
        Log.d("[AILayer]", "AI Layer SDK initialize version: 1.7.0, buildType: ${if (AppConfig.isReleaseBuild) "release" else "debug"}, server: ${AppConfig.serverEnvironment}, log: ${if (AppConfig.debugFlag) "on" else "off"}")

        // 앱 전체 AppLifecycleObserver 등록
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
    }

    /**
     * Set true by launchAILayer and, in this file, reset only by notifyResultUrl. Until a result
     * arrives, every later launch gets code 1000.
     */
    var isRequestInProgress = false
        private set

    internal fun setRequestInProgress(value: Boolean) {
        isRequestInProgress = value
    }

    internal fun notifyResultUrl(url: String?) {
        MainScope().launch {
            // The callback is read and cleared before it is invoked, so each stored callback fires
            // at most once.
            val callback = onResultCallback ?: return@launch
            setRequestInProgress(false)
            onResultCallback = null
            callback(AILayerResult(0, url = url))
        }
    }

    fun launchAILayer(
        context: Activity,
        maxToken: String,
        channel: String,
        path: String?,
        xtvid: String?,
        xtlid: String?,
        onOpenCallback: (AILayerResult) -> Unit,
        onDismissCallback: (AILayerResult) -> Unit
    ): Job {
        return MainScope().launch {
            if (!isInitialized) {
                val result = AILayerResult(
                    1100,
                    message = "초기화 진행 후 호출해주세요."
                )
                onOpenCallback(result)
                return@launch
            }

            // A weak reference lets the holder point at the launching activity without keeping it
            // alive.
            ContextHolder.contextRef = WeakReference(context)

            // 쿠키 설정
            val cookieManager = CookieManager.getInstance()
            // Cookies are written before the in-progress check, so they are overwritten even when
            // the launch is then rejected with 1000.
            cookieManager.setCookie("https://.portal.example", "maxToken=${maxToken};")
            cookieManager.setCookie("https://.portal.example", "maxSession=;")
            xtvid?.let { cookieManager.setCookie(".portal.example", "XTVID=${it};") }
            xtlid?.let { cookieManager.setCookie(".portal.example", "XTLID=${it};") }
            // flush writes the cookies to persistent storage before the web screen may read them.
            cookieManager.flush()

            if (!isRequestInProgress) {
                setRequestInProgress(true)
                onResultCallback = onDismissCallback
                val intent = Intent(context, ALMainActivity::class.java)
                intent.putExtra("landingPath", path)
                intent.putExtra("channelId", channel)

                context.startActivity(intent)
                val result = AILayerResult(0)
                onOpenCallback(result)
            } else {
                val result = AILayerResult(1000, "이전 요청 수행중")
                onOpenCallback(result)
            }
        }
    }
}
