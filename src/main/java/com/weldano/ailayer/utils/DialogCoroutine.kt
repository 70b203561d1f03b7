/*
 * Shows a dialog in the given activity saying location permission was denied. The Cancel and
 * Settings buttons each get an action object, and the caller's onDenied callback is attached as
 * the dismiss listener.
 */
package com.weldano.ailayer.utils

import androidx.appcompat.app.AppCompatActivity
import com.weldano.ailayer.StringIds
import com.weldano.ailayer.features.view.dialog.CustomDialogFragment

/**
 * 위치정보 수집 권한이 필요할 때 사용자에게 권한 설정을 안내하는 다이얼로그
 */
class DialogCoroutine(
    private val activity: AppCompatActivity,
    private val onDenied: () -> Unit
) {

    fun show() {
        // Inside apply the receiver is the fragment, so activity is qualified with
        // this@DialogCoroutine; the bare name would resolve to the fragment's own activity, which
        // is not attached yet.
        val dialog = CustomDialogFragment().apply {
            param.title = this@DialogCoroutine.activity.getString(StringIds.DIALOG_LOCATION_PERMISSION_DENIED_TITLE)
            param.message = this@DialogCoroutine.activity.getString(StringIds.DIALOG_LOCATION_PERMISSION_DENIED_MESSAGE)

            // Cancel 버튼
            param.negativeButtonText = this@DialogCoroutine.activity.getString(StringIds.DIALOG_BUTTON_CANCEL)
            param.negativeButtonClickListener =
                DismissDialogAction

            // Settings 버튼
            param.positiveButtonText = this@DialogCoroutine.activity.getString(StringIds.DIALOG_BUTTON_SETTINGS)
            param.positiveButtonClickListener =
                OpenSettingsAction(this@DialogCoroutine.activity)

            // dismiss될 경우
            val wrapped = ActionCallbackWrapper(onDenied)
            // onDenied is bound only to the dismiss listener, not to either button listener.
            param.onDismissListener = wrapped
        }
        dialog.show(
            activity.supportFragmentManager,
            "LocationPermissionCustomDialog"
        )
    }
}
