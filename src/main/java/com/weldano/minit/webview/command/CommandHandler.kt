/*
 * Turns command strings sent from web pages into native actions. load hands a scheme string and
 * the CommandInterface container to LandingParser, and treats whatever comes back as a
 * BaseCommandItem; the nested classes below are such items, each tagged with a js/command/...
 * path. An item's raw fields command, callback, randomCode and params are folded lazily into a
 * WebCommand, whose reqParams is the params JSON parsed by Gson into the class that subclass
 * names. addCommand registers that WebCommand and keeps the CustomWebView only when a callback
 * name is present, and then, unless isOnlyAdd is set, the item is run against the current
 * activity. Most apply bodies act only for a specific activity type and quietly do nothing
 * otherwise, while those that reply directly go through callbackWebView and so stay silent when no
 * callback name was sent.
 */
package com.weldano.minit.webview.command

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.weldano.minit.extension.isYes
import com.weldano.minit.model.network.NetworkCommonInfo
import com.weldano.minit.scene.common.landing.LandingHandler
import com.weldano.minit.scene.common.landing.LandingParser
import com.weldano.minit.scene.common.landing.LandingScheme
import com.weldano.minit.scene.initial.SimpleAuthActivity
import com.weldano.minit.scene.innerweb.InnerWebViewActivity
import com.weldano.minit.scene.main.MainActivity
import com.weldano.minit.utils.AnalyticsHelper
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.BioAuthHelper
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.SupportDataProvider
import com.weldano.minit.utils.TidLoginManager
import com.weldano.minit.utils.TimeoutConfig
import com.weldano.minit.utils.ToastHelper
import com.weldano.minit.utils.sendPackageBroadcast
import com.weldano.minit.webview.CustomWebView
import com.weldano.mwwebview.util.MwDataManager
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object CommandHandler {
    /**
     * Common prefix of every LandingScheme path declared below; each full path is this prefix, a
     * slash and the command name, e.g. js/command/toast.
     */
    const val WEB_LANDING_SCHEME = "js/command"

    /**
     * Result code passed to sendResponse on success; failure branches below send other codes such
     * as -99 or the raw code taken from a BioAuthHelper result.
     */
    const val CMD_RESULT_OK = 0

    /**
     * Parses scheme into a command item, registers it with callbackWebView and, unless isOnlyAdd
     * is true, runs it on activity. An empty scheme or a null parse result returns quietly with
     * nothing registered. With isOnlyAdd the callback is registered but no native action happens.
     */
    fun load(activity: Activity, scheme: String, isOnlyAdd: Boolean = false, callbackWebView : CustomWebView) {
        DebugLog.logDebug("scheme = [$scheme], isOnlyAdd = [$isOnlyAdd]")
        try {
            when {
                scheme.isEmpty() -> return
                else -> {
                    // The cast is to a nullable type, so a null from parse reaches the elvis
                    // return, while a non-null object of another type throws ClassCastException,
                    // which ends in the catch below.
                    val schemeItem =
                        LandingParser.parse(CommandInterface::class.java, scheme) as CommandInterface.BaseCommandItem<*>?
                            ?: return
                    // Registration must come before run: addCommand is what sets callbackWebView,
                    // so a reply made during apply would be dropped without it. Reading cmd here
                    // also fixes the lazily built WebCommand from the fields as they are at this
                    // moment.
                    schemeItem.addCommand(callbackWebView)
                    if (!isOnlyAdd) {
                        schemeItem.run(activity)
                    }
                }
            }
        }catch (e : Throwable) {
            // Because Throwable is caught, a parse error, malformed JSON met while building cmd,
            // or anything apply throws synchronously is only logged. Work an item launches in a
            // coroutine runs after load returns and is outside this block.
            DebugLog.logDebug("scheme = [$scheme]")
            DebugLog.logError("LandingHandler : ${e.message}")
        }
    }

    /**
     * Acts only as the container type handed to LandingParser; it declares no members itself, and
     * every nested class is one web command identified by its LandingScheme path.
     */
    interface CommandInterface {
        /**
         * Works in any activity; with empty params reqParams is null and a null message is handed
         * to ToastHelper.
         */
        @LandingScheme("js/command/toast")
        class ToastCmd : BaseCommandItem<ToastReqParam>(ToastReqParam::class.java) {
            override fun apply(activity: Activity) {
                DebugLog.logDebug("data.reqParams?.message : ${cmd.reqParams?.message}")
                ToastHelper.showToast(cmd.reqParams?.message)
            }
        }

        /**
         * Like most commands here it does nothing unless the activity is a MainActivity, and any
         * reply is left to sendDeviceInfo. COMMAND repeats the last path segment.
         */
        @LandingScheme("js/command/getDevice")
        class DeviceInfoCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.sendDeviceInfo()
                }
            }

            companion object {
                const val COMMAND = "getDevice"
            }
        }

        @LandingScheme("js/command/clearHistory")
        class ClearHistoryCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.clearHistory()
                }
            }
        }

        /**
         * Passes the whole WebCommand, callback and randomCode included, so MainActivity reads the
         * OpenUrlReqParam itself.
         */
        @LandingScheme("js/command/openUrl")
        class OpenUrlCmd : BaseCommandItem<OpenUrlReqParam>(OpenUrlReqParam::class.java) {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.openUrlCommand(cmd)
                }
            }
        }

        /**
         * Same payload as OpenUrlCmd but acts only inside InnerWebViewActivity; a MainActivity
         * ignores it.
         */
        @LandingScheme("js/command/innerwebopenUrl")
        class InnerWebOpenUrlCmd : BaseCommandItem<OpenUrlReqParam>(OpenUrlReqParam::class.java) {
            override fun apply(activity: Activity) {
                if(activity is InnerWebViewActivity){
                    activity.openUrlCommand(cmd)
                }
            }
        }

        @LandingScheme("js/command/exit")
        class ExitCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.exitApp()
                }
            }
        }

        @LandingScheme("js/command/getContact")
        class ContractCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.startContactActivity()
                }
            }

            companion object {
                const val COMMAND = "getContact"
            }
        }

        /**
         * Unlike most MainActivity commands it passes callbackWebView, which is null when the
         * request had no callback name because addCommand stores the view only then.
         */
        @LandingScheme("js/command/getMcc")
        class MccCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.sendMcc(callbackWebView)
                }
            }

            companion object {
                const val COMMAND = "getMcc"
            }
        }

        /**
         * The companion codes 400, 401 and -1 are declared for location replies; this class sends
         * none of them itself.
         */
        @LandingScheme("js/command/currentLocation")
        class GPSCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.sendGps()
                }
            }

            companion object {
                const val COMMAND = "currentLocation"
                const val CODE_GPS_DISABLE = 400
                const val CODE_GPS_NOT_FOUND = -1
                const val CODE_GPS_PERMISSION_DENIED = 401
            }
        }

        /**
         * REQUEST_EASY_LOGIN_CALLBACK is a callback name kept beside COMMAND; nothing in this
         * class reads it.
         */
        @LandingScheme("js/command/getMdn")
        class MdnCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.sendMdn()
                }
            }

            companion object {
                const val COMMAND = "getMdn"
                const val REQUEST_EASY_LOGIN_CALLBACK = "onEasyLogin"
            }
        }

        @LandingScheme("js/command/getCertNumber")
        class ReceiveSmsCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.receiveSMS()
                }
            }

            companion object {
                const val COMMAND = "getCertNumber"
            }
        }

        @LandingScheme("js/command/getNetwork")
        class NetworkStateCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.sendNetworkState(callbackWebView)
                }
            }

            companion object {
                const val COMMAND = "getNetwork"
            }
        }

        /**
         * CALLBACK holds a callback name, not a command name, and this class does not use it
         * itself.
         */
        @LandingScheme("js/command/closeInApp")
        class CloseInnerWebCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if(activity is InnerWebViewActivity){
                    activity.close()
                }
            }

            companion object {
                const val CALLBACK = "onCloseInApp"
            }
        }

        /**
         * Instead of closing only its own screen like CloseInnerWebCmd, this sends a package
         * broadcast with the action name BROADCAST_INNER_WEB_FINISH; it acts only from an
         * InnerWebViewActivity.
         */
        @LandingScheme("js/command/allCloseinnerweb")
        class AllCloseInnerWebCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if(activity is InnerWebViewActivity){
                    activity.sendPackageBroadcast("BROADCAST_INNER_WEB_FINISH")
                }
            }

            companion object {
                const val CALLBACK = "allCloseinnerweb"
            }
        }

        //TID 비밀번호 재설정
        @LandingScheme("js/command/certPw")
        class TidCertPwCmd : BaseCommandItem<TidForeignerVo>(TidForeignerVo::class.java) {
            /**
             * Each TID command below logs its command name through AnalyticsHelper.logCrash before
             * calling MainActivity. Those typed with TidForeignerVo pass isForeigner through
             * isYes(), called on a possibly null value because reqParams is null when params was
             * empty.
             */
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    AnalyticsHelper.logCrash("onTidCommand : ${cmd.command}")
                    activity.tidCertPassword(cmd.reqParams?.isForeigner.isYes())
                }
            }

            companion object {
                const val COMMAND_CERT_PW = "certPw"
            }
        }

        //TID 아이디 찾기
        @LandingScheme("js/command/account")
        class TidAccountPwCmd : BaseCommandItem<TidForeignerVo>(TidForeignerVo::class.java) {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    AnalyticsHelper.logCrash("onTidCommand : ${cmd.command}")
                    activity.tidAccount(cmd.reqParams?.isForeigner.isYes())
                }
            }

            companion object {
                const val COMMAND_ACCOUNT = "account"
            }
        }

        //TID 비밀번호 변경
        @LandingScheme("js/command/changePw")
        class TidChangePwCmd : BaseCommandItem<TidForeignerVo>(TidForeignerVo::class.java) {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    AnalyticsHelper.logCrash("onTidCommand : ${cmd.command}")
                    activity.tidChangePw(cmd.reqParams?.isForeigner.isYes())
                }
            }

            companion object {
                const val COMMAND_CHANGE_PW = "changePw"
            }
        }

        //TID 로그인
        @LandingScheme("js/command/login")
        class TidLoginCmd : BaseCommandItem<TidLoginVo>(TidLoginVo::class.java) {
            /**
             * Unlike the other TID commands this returns before logging when params are absent.
             * The first argument is true only when type equals EXPIRED_LOGIN (1); DEFAULT_LOGIN
             * (0) and any other value give false, so a type of 2 behaves like a default login.
             */
            override fun apply(activity: Activity) {
                val data = cmd.reqParams ?: return
                when (activity) {
                    is MainActivity -> {
                        AnalyticsHelper.logCrash("onTidCommand : ${cmd.command}")
                        activity.tidLogin(data.type == EXPIRED_LOGIN, data.isForeigner.isYes())
                    }
                }
            }

            companion object {
                const val COMMAND = "login"
                const val DEFAULT_LOGIN = 0
                const val EXPIRED_LOGIN = 1
            }
        }
        //TID 로그아웃
        @LandingScheme("js/command/logout")
        class TidLogoutCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    AnalyticsHelper.logCrash("onTidCommand : ${cmd.command}")
                    activity.tidLogout()
                }
            }

            companion object {
                const val COMMAND = "logout"
            }
        }

        //TID 회원가입
        @LandingScheme("js/command/signUp")
        class TidSignUpCmd : BaseCommandItem<TidForeignerVo>(TidForeignerVo::class.java) {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    AnalyticsHelper.logCrash("onTidCommand : ${cmd.command}")
                    activity.tidSignUp(cmd.reqParams?.isForeigner.isYes())
                }
            }

            companion object {
                const val COMMAND_SIGNUP = "signUp"
            }
        }

        @LandingScheme("js/command/fidoCheck")
        class FIDOCheckCommand : BaseCommandItem<FidoVo>(FidoVo::class.java) {
            /**
             * All five FIDO classes share this body and differ only in the command string passed
             * on, which is all onFidoCommand gets to tell them apart; reqParams may be null.
             */
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.onFidoCommand(command, cmd.reqParams)
                }
            }

            companion object {
                const val COMMAND = "fidoCheck"
                const val NOT_REGISTER = 1
            }
        }

        @LandingScheme("js/command/fidoRegister")
        class FIDORegisterCommand : BaseCommandItem<FidoVo>(FidoVo::class.java) {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.onFidoCommand(command, cmd.reqParams)
                }
            }

            companion object {
                const val COMMAND = "fidoRegister"
            }
        }

        @LandingScheme("js/command/fidoAuth")
        class FidoAuthCommand : BaseCommandItem<FidoVo>(FidoVo::class.java) {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.onFidoCommand(command, cmd.reqParams)
                }
            }

            companion object {
                const val COMMAND = "fidoAuth"
            }
        }

        @LandingScheme("js/command/fidoDeregister")
        class FidoDeregisterCommand : BaseCommandItem<FidoVo>(FidoVo::class.java) {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.onFidoCommand(command, cmd.reqParams)
                }
            }

            companion object {
                const val COMMAND = "fidoDeregister"
            }
        }

        @LandingScheme("js/command/fidoType")
        class FidoTypeCommand : BaseCommandItem<FidoVo>(FidoVo::class.java) {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.onFidoCommand(command, cmd.reqParams)
                }
            }

            companion object {
                const val COMMAND = "fidoType"
            }
        }

        //NPKI 인증
        @LandingScheme("js/command/authCert")
        class AuthCertCommand : BaseCommandItem<NpkiReqParams>(NpkiReqParams::class.java) {
            /**
             * authCert and goCert both route the whole WebCommand to onNPKICommand, where its
             * command field is the only difference between them.
             */
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.onNPKICommand(cmd)
                }
            }

            companion object {
                const val COMMAND = "authCert"
                const val KEY = 112000;
            }
        }

        //NPKI 관리
        @LandingScheme("js/command/goCert")
        class ManagerCertCommand : BaseCommandItem<NpkiReqParams>(NpkiReqParams::class.java) {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.onNPKICommand(cmd)
                }
            }

            companion object {
                const val COMMAND = "goCert"
            }
        }

        //초기 세션 설정
        @LandingScheme("js/command/session")
        class SessionCommand : BaseCommandItem<SessionResParams>(SessionResParams::class.java) {
            override fun apply(activity: Activity) {
                // Without params nothing changes: neither the session string nor the login type is
                // touched.
                val data = cmd.reqParams ?: return
                // The server session is stored as a cookie-style pair named TWM; a serverSession
                // of abc gives TWM=abc.
                NetworkCommonInfo.session = "TWM=${data.serverSession}"
                DebugLog.logDebug("Cookies : ${NetworkCommonInfo.session}")
                DebugLog.logDebug("SessionCommand : $data")

                // The login type is stored before the activity check and read back from
                // TidLoginManager, so it is recorded even outside MainActivity; an empty or null
                // value stops here after the session is already set.
                TidLoginManager.loginType = data.loginType
                val loginType = TidLoginManager.loginType
                if (TextUtils.isEmpty(loginType)) return
                when (activity) {
                    is MainActivity -> {
                        when {
                            // Login type N calls onFirstSessionSuccess and leaves the cached time
                            // alone; any other non-empty type only refreshes the cached expiry.
                            TextUtils.equals(loginType, "N") -> {
                                activity.onFirstSessionSuccess()
                            }
                            else -> {
                                TimeoutConfig.setCachedTime(
                                    System.currentTimeMillis() + when {
                                        // The cached value is an absolute time, now plus a
                                        // duration in ms. A non-zero customSessionExpired counts
                                        // minutes and wins on non-debuggable builds, e.g. 30 gives
                                        // 30*60*1000 = 1,800,000; debuggable builds or zero use
                                        // data.expired. The product is Int arithmetic before
                                        // toLong, so it stays exact only up to 35791 minutes.
                                        SupportDataProvider.customSessionExpired != 0 && !AppUtils.isDebuggable() -> (SupportDataProvider.customSessionExpired * 60 * 1000).toLong()
                                        else -> data.expired
                                    }
                                )
                            }
                        }
                    }
                    else -> {
                        // Other activities only get this error log; the session string and login
                        // type were stored above regardless.
                        DebugLog.logError("no Init Activity")
                    }
                }
            }
        }

        //앱 설치 여부 체크
        @LandingScheme("js/command/isAppInstall")
        class AppInstallCheckCommand : BaseCommandItem<AppCheckReqParams>(AppCheckReqParams::class.java) {
            /**
             * Requires non-null params before checking the activity, then hands over the whole
             * WebCommand rather than the parsed params.
             */
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                if (activity !is MainActivity) return

                activity.checkAppInstall(cmd)
            }

            companion object {
                const val COMMAND = "isAppInstall"
            }
        }

        @LandingScheme("js/command/getAdId")
        class ADIDCommand : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.sendADID()
                }
            }

            companion object {
                const val COMMAND = "getAdId"
            }
        }

        @LandingScheme("js/command/widgetSettings")
        class WidgetSettingCommand : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.moveToWidgetSetting()
                }
            }
            companion object {
                const val COMMAND = "widgetSettings"
            }
        }

        @LandingScheme("js/command/openFileChooser")
        class OpenFileChooseCommand : BaseCommandItem<OpenFileChooseVo>(OpenFileChooseVo::class.java) {
            /**
             * The params are required but never read; with empty params the chooser is not opened.
             */
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return

                if (activity !is MainActivity) return
                activity.openFileChooser()
            }
            companion object {
                const val COMMAND = "openFileChooser"
            }
        }

        @LandingScheme("js/command/canGoHistory")
        class WebHistoryCommand : BaseCommandItem<BaseReq>() {
            /**
             * Although typed as BaseReq, this still needs non-empty params: getReqParam gives null
             * for an empty string and the elvis returns before the activity check. ssoCode and
             * readySMS follow the same rule.
             */
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                if (activity !is MainActivity) return
                activity.sendWebHistory()
            }
            companion object {
                const val COMMAND = "canGoHistory"
            }
        }

        @LandingScheme("js/command/ssoCode")
        class SsoCodeCommand : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                if (activity !is MainActivity) return
                activity.onSendApp2WebSSOCode()
            }
            companion object {
                const val COMMAND = "ssoCode"
            }
        }

        @LandingScheme("js/command/openNetworkErrorPop")
        class NetworkErrorPopupCommand : BaseCommandItem<BaseReq>() {
            /**
             * Needs no params at all; its own COMMAND name is passed into showNetworkErrorPopup.
             */
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return
                activity.showNetworkErrorPopup(COMMAND)
            }
            companion object {
                const val COMMAND = "openNetworkErrorPop"
            }
        }

        @LandingScheme("js/command/getPermission")
        class PermissionCommand : BaseCommandItem<PermissionVo>(PermissionVo::class.java) {
            /**
             * reqParams is checked twice: the early return needs params, and type is read again
             * through ?. afterwards. PERMISSION_PERMIT 1, PERMISSION_DENIAL 0 and PERMISSION_OTHER
             * -2 are result values declared for this command, and notification is one accepted
             * type string.
             */
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                if (activity !is MainActivity) return
                activity.checkPermission(COMMAND, cmd.reqParams?.type)
            }
            companion object {
                const val COMMAND = "getPermission"
                const val APP_NOTIFICATION_PERMISSION = "notification"

                const val PERMISSION_DENIAL = 0
                const val PERMISSION_OTHER= -2
                const val PERMISSION_PERMIT = 1
            }
        }

        @LandingScheme("js/command/openSettings")
        class OpenSettingCommand : BaseCommandItem<OpenSettingsVo>(OpenSettingsVo::class.java) {
            /**
             * Same shape as PermissionCommand: params must exist, MainActivity is required, and
             * the command name plus the nullable type are passed on.
             */
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                if (activity !is MainActivity) return
                activity.openSettings(COMMAND, cmd.reqParams?.type)
            }
            companion object {
                const val COMMAND = "openSettings"
                const val APP_NOTIFICATION_PERMISSION = "notification"
            }
        }

        @LandingScheme("js/command/isAppCreated")
        class IsFirstSendCommand : BaseCommandItem<FirstSendCommandVo>(FirstSendCommandVo::class.java) {
            /**
             * Forwards only the key field; a present params object with no key still reaches
             * MainActivity with null.
             */
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                if (activity !is MainActivity) return
                activity.sendFirstReceiveCmd(cmd.reqParams?.key)
            }
            companion object {
                const val COMMAND = "isAppCreated"
            }
        }

        @LandingScheme("js/command/setXtvId")
        class XtvIdCommand : BaseCommandItem<XtvIdVo>(XtvIdVo::class.java) {
            /**
             * Runs in any activity; a missing xtvId field becomes an empty string rather than null
             * when passed on.
             */
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                PreferenceHelper.setXtvidIfEmpty(cmd.reqParams?.xtvId ?: "")
            }
            companion object {
                const val COMMAND = "setXtvId"
            }
        }

        @LandingScheme("js/command/openApp")
        class OpenAppCommand : BaseCommandItem<OpenAppVo>(OpenAppVo::class.java) {
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                if (activity !is MainActivity) return
                // The backticks are needed because package is a Kotlin keyword.
                activity.openApp(cmd.reqParams?.`package`)
            }
            companion object {
                const val COMMAND = "openApp"
            }
        }

        @LandingScheme("js/command/readySMS")
        class ReadySMSCommand : BaseCommandItem<BaseReq>(BaseReq::class.java) {
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                if (activity !is MainActivity) return
                activity.onReadySMS()
            }
            companion object {
                const val COMMAND = "readySMS"
            }
        }

        //SHARE
        @LandingScheme("js/command/share")
        class ShareCommand : BaseCommandItem<ShareContentVo>(ShareContentVo::class.java) {
            /**
             * Only the content field of the parsed ShareContentVo reaches MainActivity.
             */
            override fun apply(activity: Activity) {
                val data = cmd.reqParams ?: return
                if (activity is MainActivity) {
                    activity.onShare(data.content)
                }
            }

            companion object {
                const val COMMAND = "share"
            }
        }

        @LandingScheme("js/command/sendAppsFlyerEvent")
        class AppsFlyerEventCommand : BaseCommandItem<AppsFlyerEventReqParams>(AppsFlyerEventReqParams::class.java) {
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                if (activity is MainActivity) {
                    activity.sendAppsFlyerEvent(cmd)
                }
            }

            companion object {
                const val COMMAND = "sendAppsFlyerEvent"
            }
        }

        @LandingScheme("js/command/log")
        class LogCommand : BaseCommandItem<LogReqParams>(LogReqParams::class.java) {
            /**
             * The first debug line runs for every type. Type 0 goes only to the debug log; type 1
             * becomes an analytics event with the arguments Web_Log and Error plus the message, or
             * an empty string when it is null; any other value only logs an error.
             */
            override fun apply(activity: Activity) {
                cmd.reqParams?.let { log ->
                    DebugLog.logDebug(" CMD >> Response Log Type : " + log.type + "Message : " + log.message)
                    when (log.type) {
                        0 -> DebugLog.logDebug("[[Web Log]] : ${log.message}")
                        1 -> AnalyticsHelper.logAnalyticsEvent(
                            "Web_Log",
                            "Error",
                            log.message ?: ""
                        )
                        else -> DebugLog.logError("Log type is no init")
                    }
                }
            }
        }

        //데이터 저장
        @LandingScheme("js/command/save")
        class DataSaveCommand : BaseCommandItem<DataSaveReqParams>(DataSaveReqParams::class.java) {
            override fun apply(activity: Activity) {
                cmd.reqParams?.let { saveParam ->
                    DebugLog.logDebug(" CMD >> DataSaveCommand]] key : " + saveParam.key + " , value : " + saveParam.value)
                    // The return inside let leaves apply itself, since let is inline; an empty or
                    // null key saves nothing. Outside MainActivity the as? cast gives null and the
                    // save is skipped.
                    if (TextUtils.isEmpty(saveParam.key)) return
                    (activity as? MainActivity)?.onDataSave(saveParam.key, saveParam.value)
                }
            }
        }

        //데이터 로드
        @LandingScheme("js/command/load")
        class DataLoadCommand : BaseCommandItem<DataLoadReqParams>(DataLoadReqParams::class.java) {
            override fun apply(activity: Activity) {
                cmd.reqParams?.let { data ->
                    DebugLog.logDebug(" CMD >> DataLoadCommand]] key : ${data.key}")
                    // The when has no else branch, so other activities do nothing; MainActivity
                    // receives the whole WebCommand, not just the key.
                    when (activity) {
                        is MainActivity -> activity.loadPreference(cmd)
                    }
                }
            }

            companion object {
                const val COMMAND = "load"
            }
        }

        @LandingScheme("js/command/getTwm")
        class GetTwmCmd : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.sendTWM()
                }
            }

            companion object {
                const val COMMAND = "getTwm"
            }
        }

        @LandingScheme("js/command/getInitialInfo")
        class GetInitialInfo : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                // 서비스에서 사용할 고유ID, 없으면 새로 채번
                val uuid = PreferenceHelper.deviceUuidForInitial ?: UUID.randomUUID().toString().also {
                    PreferenceHelper.setDeviceUuidForInitial(it)
                }
                // 푸시토큰
                val token = PreferenceHelper.pushToken
                // Replies directly rather than through MainActivity, so it works from any
                // activity; no reply goes out when callbackWebView is null, i.e. when no callback
                // name came in. A missing push token is sent as an empty string.
                callbackWebView?.sendResponse(COMMAND, CMD_RESULT_OK, InitialInfoResParams(uuid, token ?: ""))
            }
            companion object {
                const val COMMAND = "getInitialInfo"
            }
        }

        @LandingScheme("js/command/getBioAuthStatus")
        class GetBioAuthStatus : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                // Ready maps to CMD_RESULT_OK and a failure to an error reply carrying its code's
                // raw value and message; any other status sends no reply at all.
                val status = BioAuthHelper.getBioStatus()
                if (status == BioAuthHelper.BioStatus.BioStatusReady) {
                    callbackWebView?.sendResponse(COMMAND, CMD_RESULT_OK)
                } else if (status is BioAuthHelper.BioStatus.BioStatusFailure) {
                    callbackWebView?.sendErrorResponse(COMMAND, status.code.raw, status.msg ?: "")
                }
            }
            companion object {
                const val COMMAND = "getBioAuthStatus"
            }
        }

        @LandingScheme("js/command/requestBioRegistration")
        class RequestBioRegistration : BaseCommandItem<BioRegistrationVo>(BioRegistrationVo::class.java) {
            override fun apply(activity: Activity) {
                // MainScope launches on the main dispatcher, so apply returns at once and the
                // reply comes later from registerBiometric's outcome. Exceptions thrown in this
                // coroutine surface there, not in load's catch.
                MainScope().launch {
                    DebugLog.logDebug("requestBioRegistration: ${params}")
                    val info = cmd.reqParams?.authenticationInfo
                    // Registration needs a FragmentActivity and a non-null authenticationInfo;
                    // missing either yields a plain response with code -99 rather than an error
                    // response.
                    if (activity is FragmentActivity && info != null) {
                        val result = BioAuthHelper.registerBiometric(activity, info)
                        // Success sends OK and a failure sends its raw code and message; any other
                        // result sends nothing.
                        if (result == BioAuthHelper.BioRegResult.BioRegSuccess) {
                            callbackWebView?.sendResponse(COMMAND, CMD_RESULT_OK)
                        } else if (result is BioAuthHelper.BioRegResult.BioRegFailure) {
                            callbackWebView?.sendErrorResponse(COMMAND, result.code.raw, result.msg ?: "")
                        }
                    } else {
                        callbackWebView?.sendResponse(COMMAND, -99)
                    }
                }
            }
            companion object {
                const val COMMAND = "requestBioRegistration"
            }
        }

        @LandingScheme("js/command/requestBioAuthentication")
        class RequestBioAuthentication : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                MainScope().launch {
                    // The work lives in runBioAuthentication, called with this item as receiver;
                    // like registration it runs in a main-thread coroutine that outlives apply.
                    this@RequestBioAuthentication.runBioAuthentication(activity)
                }
            }
            companion object {
                const val COMMAND = "requestBioAuthentication"
            }
        }

        @LandingScheme("js/command/receiveAuthenticationResult")
        class ReceiveAuthenticationResult : BaseCommandItem<ReceiveAuthenticationResultVo>(ReceiveAuthenticationResultVo::class.java) {
            override fun apply(activity: Activity) {
                // A present code goes to finishWithResult only when the activity is a
                // SimpleAuthActivity, but the OK reply is sent from any activity. A null code,
                // including missing params, gives error -99.
                val code = cmd.reqParams?.code
                if (code != null) {
                    (activity as? SimpleAuthActivity)?.finishWithResult(code)
                    callbackWebView?.sendResponse(COMMAND, CMD_RESULT_OK)
                } else {
                    callbackWebView?.sendErrorResponse(COMMAND, -99, "code parameter is not found")
                }
            }
            companion object {
                const val COMMAND = "receiveAuthenticationResult"
            }
        }

        @LandingScheme("js/command/openInitialSdk")
        class OpenInitialSdk : BaseCommandItem<OpenSdkVo>(OpenSdkVo::class.java) {
            override fun apply(activity: Activity) {
                DebugLog.logDebug("openInitialSdk: $params")
                (activity as? MainActivity)?.openInitialSdk(cmd, callbackWebView)
            }
            companion object {
                const val COMMAND = "openInitialSdk"
                const val REQUEST_RECEIVE_INITIAL_DOC_SUBMISSION_RESULT = "receiveInitialDocSubmissionResult"
            }
        }

        @LandingScheme("js/command/initInitialSdkInfo")
        class InitInitialSdkInfo : BaseCommandItem<InitInitialSdkVo>(InitInitialSdkVo::class.java) {
            override fun apply(activity: Activity) {
                // MwDataManager info is always cleared; biometric auth info is cleared unless
                // exceptAuthInfo is exactly true, so false, null or absent params all clear it.
                // The OK reply follows in every case.
                MwDataManager.clearAllInfo(activity)
                val exceptAuthenticationInfo = cmd.reqParams?.exceptAuthInfo
                if (exceptAuthenticationInfo != true) {
                    BioAuthHelper.clearAuthInfo()
                } else {
                    DebugLog.logDebug("except authenticationInfo initialization")
                }
                callbackWebView?.sendResponse(COMMAND, CMD_RESULT_OK)
            }
            companion object {
                const val COMMAND = "initInitialSdkInfo"
            }
        }

        @LandingScheme("js/command/testOpenSimpleAuth")
        class TestOpenSimpleAuth : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                DebugLog.logDebug("TestOpenSimpleAuth")
                // The action runs only on debuggable builds, yet the OK reply is sent on every
                // build.
                if (AppUtils.isDebuggable()) {
                    (activity as? MainActivity)?.testOpenSimpleAuth()
                }
                callbackWebView?.sendResponse(COMMAND, CMD_RESULT_OK)
            }
            companion object {
                const val COMMAND = "testOpenSimpleAuth"
            }
        }

        @LandingScheme("js/command/openAILayer")
        class OpenAILayer : BaseCommandItem<OpenAILayerParams>(OpenAILayerParams::class.java) {
            override fun apply(activity: Activity) {
                DebugLog.logDebug("openAILayer")
                (activity as? MainActivity)?.openAILayer(cmd.reqParams)
            }
            companion object {
                const val COMMAND = "openAILayer"
            }
        }

        @LandingScheme("js/command/loadUrlForQa")
        class LoadUrlForQa : BaseCommandItem<LoadUrlForQaVo>(LoadUrlForQaVo::class.java) {
            override fun apply(activity: Activity) {
                // On a debuggable build a missing url returns before the reply, so nothing is
                // sent; on other builds the url is ignored and OK is still sent.
                if (AppUtils.isDebuggable()) {
                    val url = cmd.reqParams?.url ?: return
                    (activity as? MainActivity)?.loadUrlForQa(url)
                }
                callbackWebView?.sendResponse(COMMAND, CMD_RESULT_OK)
            }
            companion object {
                const val COMMAND = "loadUrlForQa"
            }
        }

        @LandingScheme("js/command/clearAutoLoginInfo")
        class ClearAutoLoginInfo : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                DebugLog.logDebug("clearAutoLoginInfo")
                // Clears the session through TidLoginManager from any activity type, then replies
                // OK unconditionally.
                TidLoginManager.clearSession(activity)
                callbackWebView?.sendResponse(COMMAND, CMD_RESULT_OK)
            }
            companion object {
                const val COMMAND = "clearAutoLoginInfo"
            }
        }

        @LandingScheme("js/command/showNudgeMessage")
        class ShowNudgeMessage : BaseCommandItem<ShowNudgeMessageParams>(ShowNudgeMessageParams::class.java) {
            override fun apply(activity: Activity) {
                DebugLog.logDebug("showNudgeMessage")
                (activity as? MainActivity)?.showNudgeMessage(cmd.reqParams)
            }
            companion object {
                const val COMMAND = "showNudgeMessage"
            }
        }

        @LandingScheme("js/command/showMyTooltipImage")
        class ShowMyTooltipImage : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                DebugLog.logDebug("showMyTooltipImage")
                (activity as? MainActivity)?.showMyTooltipImage()
            }
            companion object {
                const val COMMAND = "showMyTooltipImage"
            }
        }

        @LandingScheme("js/command/alarm5gConversion")
        class Alarm5gCmd : BaseCommandItem<Alarm5gReqParams>(Alarm5gReqParams::class.java) {
            /**
             * The 5G, calendar and PASS commands all hand the whole WebCommand to MainActivity;
             * only startPassAuth first insists on non-null params.
             */
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.onAlarm5gCommand(cmd)
                }
            }

            companion object {
                const val COMMAND = "alarm5gConversion"
            }
        }

        @LandingScheme("js/command/sendCalendar")
        class SendCalendarCmd : BaseCommandItem<SendCalendarReqParams>(SendCalendarReqParams::class.java) {
            override fun apply(activity: Activity) {
                if (activity is MainActivity) {
                    activity.onSendCalendarCommand(cmd)
                }
            }

            companion object {
                const val COMMAND = "sendCalendar"
            }
        }

        @LandingScheme("js/command/startPassAuth")
        class StartPassAuthCmd : BaseCommandItem<StartPassAuthReqParams>(StartPassAuthReqParams::class.java) {
            override fun apply(activity: Activity) {
                cmd.reqParams ?: return
                if (activity !is MainActivity) return
                activity.startPassAuth(cmd)
            }

            companion object {
                const val COMMAND = "startPassAuth"
            }
        }

        /* esim download */
        @LandingScheme("js/command/startEsimProcess")
        class StartEsimProcessCommand : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return
                activity.startEsimProcess()
            }

            companion object {
                /**
                 * The DOWNLOAD_RESULT strings name the possible download outcomes; this class only
                 * starts the process and sends none of them.
                 */
                const val COMMAND = "startEsimProcess"
                const val DOWNLOAD_RESULT_FAIL = "fail"
                const val DOWNLOAD_RESULT_SUCCESS = "success"
                const val DOWNLOAD_RESULT_NOT_SUPPORTED = "notsupported"
                const val DOWNLOAD_RESULT_UNKNOWN = "unknown"
            }
        }

        @LandingScheme("js/command/clearWebViewCache")
        class ClearWebViewCacheCommand : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return
                activity.clearWebViewCache()
            }

            companion object {
                const val COMMAND = "clearWebViewCache"
            }
        }

        @LandingScheme("js/command/setBottomInfo")
        class SetBottomSheetInfo : BaseCommandItem<BottomInfo>(BottomInfo::class.java) {
            /**
             * Passes the whole WebCommand, so the BottomInfo payload is read on the MainActivity
             * side.
             */
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return
                activity.setBottomInfo(cmd)
            }

            companion object {
                const val COMMAND = "setBottomInfo"
            }
        }

        @LandingScheme("js/command/hideBottomNavigation")
        class HideBottomNavigation : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return
                activity.hideBottomNavigation()
            }

            companion object {
                const val COMMAND = "hideBottomNavigation"
            }
        }

        @LandingScheme("js/command/reloadMainWebView")
        class ReloadMainWebView : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return
                activity.reloadMainWebView()
            }

            companion object {
                const val COMMAND = "reloadMainWebView"
            }
        }

        @LandingScheme("js/command/reloadMyWebView")
        class ReloadMyWebView : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return

                activity.reloadMyWebView()
            }

            companion object {
                const val COMMAND = "reloadMyWebView"
            }
        }

        @LandingScheme("js/command/showBottomNavigation")
        class ShowBottomNavigation : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return
                activity.showBottomNavigation()
            }

            companion object {
                const val COMMAND = "showBottomNavigation"
            }
        }

        @LandingScheme("js/command/getBottomNavigationStatus")
        class GetBottomNavigationStatus : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return
                // The status is not returned from here; any reply is produced inside MainActivity.
                activity.getBottomNavigationStatus()
            }

            companion object {
                const val COMMAND = "getBottomNavigationStatus"
            }
        }

        @LandingScheme("js/command/openMyCsLayer")
        class OpenMyCsLayer : BaseCommandItem<BaseReq>() {
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return
                activity.openMyCsLayer()
            }

            companion object {
                const val COMMAND = "openMyCsLayer"
            }
        }

        @LandingScheme("js/command/closeMyAndOpenUrl")
        class CloseMyAndOpenUrl : BaseCommandItem<CloseMyAndOpenUrlReqParams>(CloseMyAndOpenUrlReqParams::class.java) {
            override fun apply(activity: Activity) {
                if (activity !is MainActivity) return
                // href is null when params was empty or lacked it, and is passed on unchanged.
                activity.closeMyCsLayout(cmd.reqParams?.href)
            }

            companion object {
                const val COMMAND = "closeMyAndOpenUrl"
            }
        }

        @LandingScheme("js/command/download")
        class Download : BaseCommandItem<DownloadParams>(DownloadParams::class.java) {
            override fun apply(activity: Activity) {
                // Runs only when a callback view was registered; that view and the activity itself
                // are both passed to startDownload.
                callbackWebView?.let {
                    (activity as? MainActivity)?.startDownload(activity, it, cmd.reqParams)
                }
            }

            companion object {
                const val COMMAND = "download"
            }
        }

        /**
         * Base of every command: holds the raw request fields, builds the typed WebCommand on
         * demand and ties it to a CustomWebView. classType tells Gson which class to build from
         * params; its default is BaseReq through an unchecked cast, which matches the subclasses
         * declared with BaseReq.
         */
        abstract class BaseCommandItem<T>(private val classType: Class<T>? = BaseReq::class.java as Class<T>?) : LandingHandler.Scheme.BaseLandingItem() {
            /**
             * Built once on first access from the four fields as they are then; later assignments
             * do not change it. The fields must be filled before load calls addCommand or run, and
             * a Gson failure while parsing params is thrown at this first access.
             */
            val cmd: WebCommand<T> by lazy {
                WebCommand(
                    command,
                    callback,
                    randomCode,
                    getReqParam()
                )
            }

            /**
             * Set only by addCommand, and only when callback is non-empty; every reply made
             * directly from apply goes through ?. and is skipped while this is null.
             */
            var callbackWebView : CustomWebView? = null

            @JvmField
            var command: String = ""

            /**
             * An empty callback means no reply channel: addCommand then registers nothing and
             * callbackWebView stays null.
             */
            @JvmField
            var callback: String = ""

            /**
             * Copied into WebCommand unchanged; nothing else in this file reads it.
             */
            @JvmField
            var randomCode: String = ""

            /**
             * JSON text of the request parameters; an empty string gives null reqParams, not an
             * empty object.
             */
            @JvmField
            var params: String = ""

            /**
             * Only an exactly empty string counts as no params; any other text goes to Gson, and
             * malformed JSON makes Gson throw.
             */
            private fun getReqParam() : T? = when {
                params.isEmpty() -> null
                else -> Gson().fromJson(params, classType)
            }

            /**
             * Registers cmd with the web view under the command name and remembers the view, but
             * only when a callback name was given; otherwise the item keeps no reference to the
             * view. Reading cmd here builds it.
             */
            fun addCommand(callbackWebView : CustomWebView) {
                if(callback.isNotEmpty()) {
                    this.callbackWebView = callbackWebView
                    callbackWebView.putCommand(command, cmd)
                }
            }
        }

    }


}
