package com.weldano.minit.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.widget.Toast

/**
 * @내용 : 토스트 Helper Class
 */
@SuppressLint("StaticFieldLeak")
object ToastHelper {
    /** The object itself, for callers that reach it as `ToastHelper.instance`. */
    val instance: ToastHelper get() = this

    /**
     * Holds whatever Context init receives. Toasts are silently skipped until init is called.
     */
    private var appContext: Context? = null
    private var currentToast: Toast? = null

    fun init(context: Context) {
        appContext = context
    }

    // Dispatch for Main Thread
    private fun showToastOnMain(message: String?, duration: Int, vararg gravity: Int) {
        // The previous toast is cancelled on the main looper, right before the new one is shown.
        Handler(Looper.getMainLooper()).post {
            cancelToast()
            showToastNow(message, duration, gravity)
        }
    }

    private fun cancelToast() {
        currentToast?.cancel()
    }

    // Show Toast on Main Thread
    private fun showToastNow(message: String?, duration: Int, gravity: IntArray) {

        if (appContext == null || message == null) return

        val spanned = SpannableString(message)

        currentToast = Toast.makeText(appContext, spanned, duration)

        currentToast?.let {
            // Gravity applies only with exactly three values (gravity, x offset, y offset).
            // showToast passes none.
            if (gravity.size == 3) {
                it.setGravity(gravity[0], gravity[1], gravity[2])
            }

            it.show()
        }
    }


    @JvmOverloads
    fun showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        showToastOnMain(message, duration)
    }

    fun showDebugToast(message:String) {
        if (AppUtils.isDevServer() && TextUtils.equals("debug", "unSigned")) {
            showToast("DEBUG :: $message")
        }
    }
}
