package com.weldano.minit.scene

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.weldano.minit.StringResourceIds
import com.weldano.minit.extension.resIdToString
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.scene.common.dialog.CommonDialogs
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PermissionRequester

/**
 * Base of the current app's screens: creates the screen's view model, shows its errors and its loading state, hands
 * the back key to [deviceBackPressed] and the permission results to [permissionResultHelper].
 */
abstract class BaseActivity<VM : SplashViewModel> : AppCompatActivity() {

    lateinit var viewModel: VM
        private set

    val permissionResultHelper: PermissionRequester by lazy { PermissionRequester(this) }

    private var loadingDialog: Dialog? = null

    abstract fun createViewModel(): VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
        viewModel.errorLiveData.observe(this) { onErrorHandle(it) }
        viewModel.loadingLiveData.observe(this) { if (it) showLoadingProgress() else dismissLoadingProgress() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = deviceBackPressed()
        })
    }

    /** The back key; a screen that keeps a web history or a panel open overrides it. */
    open fun deviceBackPressed() {
        finish()
    }

    /** Shows an API error: a retry dialog for network errors, the inspection notice, else the server's message. */
    open fun onErrorHandle(error: CommonError) {
        DebugLog.logError("onErrorHandle ${error.code} ${error.message}")
        when (error.code) {
            ErrorCode.CODE_NETWORK_ERROR -> showNetworkErrorDialog { error.reload?.invoke() }
            ErrorCode.CODE_SYSTEM_INSPECTION -> {
                val body = error.body
                val time = body?.let { "${AppUtils.formatTime(it.fromDtm, "yyyy.MM.dd HH:mm")} ~ " +
                        AppUtils.formatTime(it.toDtm, "yyyy.MM.dd HH:mm") }
                CommonDialogs.createSystemCheckDialog(this, body?.title, body?.msg, time).show()
            }
            else -> {
                val message = error.body?.msg?.takeIf { it.isNotEmpty() } ?: error.message
                CommonDialogs.createSimpleOkDialog(this, message).show()
            }
        }
    }

    fun showNetworkErrorDialog(onRetry: () -> Unit) {
        CommonDialogs.createNetworkErrorDialog(
            this, StringResourceIds.network_not_connected_dialog_message.resIdToString(),
            { dialog -> dialog.dismiss(); onRetry() },
            { finishApp() }
        ).show()
    }

    fun showLoadingProgress() {
        if (loadingDialog?.isShowing == true || isFinishing) return
        loadingDialog = Dialog(this).apply {
            setCancelable(false)
            setContentView(FrameLayout(context).apply {
                addView(ProgressBar(context), FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            })
            show()
        }
    }

    fun dismissLoadingProgress() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /** Ends the app: this screen and every screen below it in the task. */
    fun finishApp() {
        finishAffinity()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (!permissionResultHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onDestroy() {
        dismissLoadingProgress()
        super.onDestroy()
    }
}
