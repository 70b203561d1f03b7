/*
 * Builds the app's dialogs: each factory configures one dialog instance with title, message and
 * buttons and returns it unshown, so the caller decides when to display it. Callers pass lambdas
 * that the button and cancel handlers call, usually after the dialog dismisses itself. Text comes
 * either from caller arguments or from StringResourceIds values resolved with resIdToString at
 * build time. The support info factory also collects device, version, permission and login state
 * into one diagnostic message.
 */
package com.weldano.minit.scene.common.dialog

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.PackageInfoCompat
import com.weldano.minit.StringResourceIds
import com.weldano.minit.extension.resIdToString
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.BaseActivity
import com.weldano.minit.scene.SplashViewModel
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.PermissionGroups
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.SupportDataProvider
import com.weldano.minit.utils.TidLoginManager
import com.weldano.minit.utils.getAppVersionName
import com.weldano.minit.utils.getWebViewVersion
import com.weldano.minit.utils.openAppSettings

object CommonDialogs {

    /**
     * Adapts a nullable callback to a cancel listener; the DialogInterface argument is accepted
     * only to match the listener shape and is ignored.
     */
    private fun invokeOnCancel(onCancel: (() -> Unit)?, di: DialogInterface) {
        onCancel?.invoke()
    }

    /**
     * Same adapter for a required callback, so cancel runs the same code as the explicit close
     * button.
     */
    private fun invokeOnClose(onCloseClickOrCancel: () -> Unit, di: DialogInterface) {
        onCloseClickOrCancel.invoke()
    }

    /**
     * Support 접속 확인용 정보까지 확인할 수 있는 다이얼로그 생성 함수
     * */
    fun createSupportInfoDialog(activity: AppCompatActivity, landingUrl: String, closeCallback: (Dialog) -> Unit): ConfirmDialog {

        // An empty landingUrl yields an empty section, so the message still builds without a
        // landing link.
        val landingUrlInfos = if (!TextUtils.isEmpty(landingUrl)) {
            val landingUri = Uri.parse(landingUrl)

            val queryParamStrBuilder = StringBuilder()

            // queryParameterNames is a set of distinct keys, so a repeated key appears once with
            // all its values, e.g. "?tab=home&tab=news" appends "tab = [home, news]".
            landingUri?.queryParameterNames?.forEach { key ->
                val str = landingUri.getQueryParameters(key) ?: ""
                queryParamStrBuilder.append("\n${key} = $str")
            }
            StringBuilder("<LandingUrl>").apply {
                append("[scheme] ${landingUri?.scheme}\n")
                append("[host] ${landingUri?.host}\n")
                append("[queryParameterNames] ${landingUri?.queryParameterNames}\n")
                append("[query] ${landingUri?.query}\n")
                append(queryParamStrBuilder.toString())
                append("\n")
            }.toString()
        } else {
            ""
        }

        // Sections are appended in a fixed order (app, display, server, landing URL, web engine,
        // permissions, login) and separated by blank lines.
        val msg = StringBuilder().apply {
            append("**Support를 통한 확인용 팝업입니다.**\n")
            // Version name and code are read from the installed package.
            append("AppVersion : ${activity.getAppVersionName(activity.packageName)}\n")
            // Flags 0 requests only basic package info, which is enough for the long version code
            // of the app's own package.
            append("AppCode : ${PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))}\n")
            append("Display Width: ${activity.resources.displayMetrics.widthPixels} / Height: ${activity.resources.displayMetrics.heightPixels} / radio : ${AppUtils.calculateAspectRatio(activity.resources.displayMetrics.widthPixels, activity.resources.displayMetrics.heightPixels)}\n")
            append("Server URL: ${host.SERVER_URL}\n")
            append("$landingUrlInfos\n")
            append("\n")
            append("<Web Version>\n")
            append("web Version : ${activity.getWebViewVersion()}\n")
            // Other apps' version names are read by package name, so these lines reflect whatever
            // is installed on the device.
            append("chromeVersion : ${activity.getAppVersionName("com.android.chrome")}\n")
            append("system webView version : ${activity.getAppVersionName("com.google.android.webview")}\n")
            append("\n")
            append("<권한>\n")
            // Each line shows a Boolean from hasPermissions for that permission group or single
            // permission.
            append("전화 : ${PermissionGroups.hasPermissions(activity, PermissionGroups.getPhoneNumberPermissions())}\n")
            append("GPS(정확한 위치) : ${PermissionGroups.hasPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))}\n")
            append("GPS(대략적 위치) : ${PermissionGroups.hasPermissions(activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))}\n")
            append("주소록 : ${PermissionGroups.hasPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS))}\n")
            append("\n")
            append("<T 아이디>\n")
            // TextUtils.isEmpty also treats null as empty, so a missing id prints as blank rather
            // than "null".
            append("Support App ID : ${if (TextUtils.isEmpty(SupportDataProvider.userId)) "" else SupportDataProvider.userId}\n")
            append("자동로그인 여부 : ${PreferenceHelper.isTidSsoAutoLogin}\n")
            // The login user id is printed only when auto login is on; otherwise this is an empty
            // line.
            append("${if (PreferenceHelper.isTidSsoAutoLogin) TidLoginManager.userId else ""}\n")
        }.toString()

        return ConfirmDialog(activity).apply {
            setMessage(msg)
            // Cancelable, so back or outside taps can close it without running closeCallback.
            setCancelable(true)
            setButton("닫기", closeCallback)
        }
    }

    /**
     * 위치 서비스 이용 안내 다이얼로그 상생 함수
     */
    fun createLocationServiceDialog(
        activity: AppCompatActivity,
        onCancel: (() -> Unit)?,
        onSettingButtonClicked: (() -> Unit)?,
        onCancelButtonClicked: (() -> Unit)?,
    ): ScrollDialog {
        return ScrollDialog(activity).apply {
            setTitle("위치 서비스 이용 안내")
            setMessage("위치 서비스를 이용하시려면 위치(GPS)가 켜져 있어야 합니다.\n‘설정 > 위치’에서 사용으로 변경해 주세요.")
            // Android calls the cancel listener only on cancel (back, outside tap), not on
            // dismiss(), so button taps below never trigger onCancel.
            setOnCancelListener { di -> invokeOnCancel(onCancel, di) }
            setLinkButton(
                StringResourceIds.str_setting.resIdToString()
            ) {
                // Each button dismisses first and then runs its nullable callback, so a callback
                // that shows another dialog does not stack over this one.
                it.dismiss()
                onSettingButtonClicked?.invoke()
            }
            setButton(
                StringResourceIds.str_cancel1.resIdToString()
            ) {
                it.dismiss()
                onCancelButtonClicked?.invoke()
            }
        }
    }

    /**
     * 로그아웃 컨펌 다이얼로그 생성함수
     */
    fun createLogoutDialog(activity: AppCompatActivity, onOkBtnClick: (() -> Unit), onCloseClickOrCancel: (() -> Unit)): ActionDialog {
        return ActionDialog(activity).apply {
            setTitle(StringResourceIds.logout_dialog_header.resIdToString())
            setSubText(StringResourceIds.logout_dialog_sub_text.resIdToString())
            setContent(StringResourceIds.logout_dialog_body.resIdToString())
            // The callback runs before dismiss(), the reverse of most handlers here.
            setPositiveButton {
                onOkBtnClick()
                dismiss()
            }
            setNegativeButton {
                onCloseClickOrCancel()
                dismiss()
            }
            // Back or outside tap routes to the same callback as the negative button;
            // button-driven dismiss() does not fire this listener, so the callback runs once per
            // path.
            setOnCancelListener { di ->
                invokeOnClose(onCloseClickOrCancel, di)
            }
        }
    }

    /**
     * 셀룰러 통신비 알림 다이얼로그 생성함수
     */
    fun createNetworkCostDialog(activity: AppCompatActivity, isEnglish: Boolean, onOkBtnClick: () -> Unit): DualButtonDialog {

        // isEnglish switches all three strings together between the English and default resources.
        val message = (if (isEnglish) StringResourceIds.network_cost_alert_dialog_message_en else StringResourceIds.network_cost_alert_dialog_message).resIdToString()
        val okMessage = (if (isEnglish) StringResourceIds.str_ok_en else StringResourceIds.str_ok).resIdToString()
        val cancelMessage = (if (isEnglish) StringResourceIds.str_cancel1_en else StringResourceIds.str_cancel1).resIdToString()

        return DualButtonDialog(activity).apply {
            setMessage(message)
            // The second button confirms: it dismisses and then calls onOkBtnClick.
            setSecondButton(okMessage) {
                it.dismiss()
                onOkBtnClick()
            }
            // The first button only dismisses; no callback is provided for declining.
            setFirstButton(cancelMessage) {
                it.dismiss()
            }
        }
    }

    /**
     * 웹뷰 네트워크 에러 다이얼로그 생성함수
     */
    fun createNetworkErrorDialog(
        activity: AppCompatActivity,
        message: String,
        onRefreshBtnClicked: (ScrollDialog) -> Unit,
        onCloseBtnClicked: () -> Unit,
    ): ScrollDialog {
        return ScrollDialog(activity).apply {
            setTitleRes(StringResourceIds.network_not_connected_dialog_title)
            setMessage(message)
            // Back and outside taps are both blocked, so only the two buttons react.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setLinkButton(
                StringResourceIds.str_refresh.resIdToString()
            ) {
                // Neither handler dismisses; this passes the dialog itself, so the caller can
                // close it or keep it open while retrying.
                onRefreshBtnClicked(this)
            }
            setButton(
                StringResourceIds.str_close.resIdToString()
            ) {
                onCloseBtnClicked()
            }
        }
    }

    /**
     * 권한 선택 안내 다이얼로그
     */
    fun createPermissionSelectDialog(activity: AppCompatActivity, msg: String, onOkBtnClick: () -> Unit, onNoBtnClick: () -> Unit): ScrollDialog {
        return ScrollDialog(activity).apply {
            setTitle(StringResourceIds.permission_selecte_guide_title.resIdToString())
            setMessage(msg)
            // Not cancelable, so back presses are ignored and the user is left with the two
            // buttons, each of which dismisses before its callback.
            setCancelable(false)
            setLinkButton(
                StringResourceIds.str_yes.resIdToString()
            ) {
                it.dismiss()
                onOkBtnClick()
            }
            setButton(
                StringResourceIds.str_cancel.resIdToString()
            ) {
                it.dismiss()
                onNoBtnClick()
            }
        }
    }

    /**
     * 권한 설정 안내 다이얼로그 생성 함수
     */
    fun createPermissionGuideDialog(activity: AppCompatActivity, msg: String, block: ((Boolean) -> Unit)? = null): ScrollDialog {
        return ScrollDialog(activity).apply {
            setTitle(StringResourceIds.permission_guide_title.resIdToString())
            setMessage(msg)
            setCancelable(false)
            setLinkButton(
                StringResourceIds.str_setting.resIdToString()
            ) {
                it.dismiss()
                // Opens app settings and then reports true; cancel reports false; block defaults
                // to null, in which case only the dismissal happens.
                activity.openAppSettings()
                block?.invoke(true)
            }
            setButton(
                StringResourceIds.str_cancel1.resIdToString()
            ) {
                it.dismiss()
                block?.invoke(false)
            }
        }
    }

    /**
     * 확인 버튼만 있는 다이얼로그 생성 함수
     */
    fun createSimpleOkDialog(activity: AppCompatActivity, message: String, onOkBtnClick: (() -> Unit)? = null, onDismissed: (() -> Unit)? = null): SimpleDialog {
        return SimpleDialog(activity).apply {
            setMessage(message)
            // The confirm action dismisses; the positive button handler below only forwards to
            // onOkBtnClick.
            setOnConfirmAction {
                it.dismiss()
            }
            // onDismissed is called from the dismiss action, separately from the OK handler.
            setOnDismissAction {
                onDismissed?.invoke()
            }
            setPositiveButton(
                StringResourceIds.str_ok.resIdToString()
            ) {
                onOkBtnClick?.invoke()
            }
        }
    }

    // OK, 닫기 버튼 있는 다이얼로그 생성 함수
    fun createOkCloseDialog(activity: AppCompatActivity, message: String, onOkBtnClick: (() -> Unit)? = null, onCloseBtnClick: (() -> Unit)? = null): SimpleDialog {
        return SimpleDialog(activity).apply {
            setMessage(message)
            // Same confirm dismissal as the single-button variant; the OK and close handlers only
            // call their optional callbacks.
            setOnConfirmAction {
                it.dismiss()
            }

            setPositiveButton(
                StringResourceIds.str_ok.resIdToString()
            ) {
                onOkBtnClick?.invoke()
            }

            setNegativeButton(
                StringResourceIds.str_close.resIdToString()
            ) {
                onCloseBtnClick?.invoke()
            }
        }
    }

    /**
     * 시스템 체크 실패 다이얼로그 생성 함수
     */
    fun createSystemCheckDialog(activity: BaseActivity<out SplashViewModel>, header: String?, msg: String?, timeMsg: String?): TimeDialog {
        return TimeDialog(activity).apply {
            // Priority is set to a fixed value before any text is applied.
            priority = 1
            setCanceledOnTouchOutside(false)
            // A null or empty header or message falls back to the system check resources.
            setTitleText(if (header.isNullOrEmpty()) StringResourceIds.system_check_title.resIdToString() else header)
            setMessageText(if (msg.isNullOrEmpty()) StringResourceIds.system_check_body.resIdToString() else msg)
            // Only null skips the time text; an empty timeMsg is still set.
            if (timeMsg != null) {
                setTimeText(timeMsg)
            }
            setOnCloseAction {
                // Closing dismisses and then finishes the app through the splash activity, so this
                // dialog ends the session.
                it.dismiss()
                activity.finishApp()
            }
        }
    }

    /**
     * 시스템 업데이트 유도 다이얼로그 생성 함수
     */
    fun createUpdateDialog(
        activity: AppCompatActivity,
        headerText: String = StringResourceIds.system_web_view_update_dialog_title.resIdToString(),
        messageText: String = StringResourceIds.system_web_view_update_dialog_message.resIdToString(),
        onUpdateButtonClick: () -> Unit,
        onCancelButtonClick: () -> Unit,
    ): ScrollDialog {
        return ScrollDialog(activity).apply {
            setTitle(headerText)
            setMessage(messageText)
            // The update and cancel handlers only call their callbacks and do not dismiss; the
            // close listener below is the handler here that dismisses.
            setLinkButton(
                StringResourceIds.str_update.resIdToString()
            ) {
                onUpdateButtonClick()
            }
            setButton(
                StringResourceIds.str_cancel1.resIdToString()
            ) {
                onCancelButtonClick()
            }
            setOnCloseListener {
                it.dismiss()
            }
        }
    }
}
