/*
 * Hosts a web view that loads a mobile wallet service page configured from launch intent extras,
 * and links its plugin callbacks to native screens. onCreate builds wallet info from the extras
 * and finishes with RESULT_CANCELED if a required extra is missing; otherwise initWebView
 * registers the plugins and loads the page. The inner listener classes answer web requests: a QR
 * request runs a camera permission check and then a scanner whose text goes back through the
 * wallet plugin, and a PIN request opens SimpleAuthActivity and reports the outcome to the pass
 * plugin. mQrRequest and PassListener.callbackId keep each pending request until its result
 * arrives. Several callbacks end the activity with a result for the caller.
 */
package com.weldano.minit.scene.initial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.weldano.minit.MinitLayoutIds
import com.weldano.minit.StringResourceIds
import com.weldano.minit.databinding.WebViewBinding
import com.weldano.minit.extension.resIdToString
import com.weldano.minit.scene.common.dialog.CommonDialogs
import com.weldano.minit.scene.initial.qr.QrScanActivity
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PermissionGroups
import com.weldano.minit.utils.PermissionRequester
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.SupportDataProvider
import com.weldano.mwwebview.MwBaseActivity
import com.weldano.mwwebview.data.MwUrlType
import com.weldano.mwwebview.plugin.common.MwCommonPlugin
import com.weldano.mwwebview.plugin.common.data.request.MwCameraRequest
import com.weldano.mwwebview.plugin.government.MwGovernmentPlugin
import com.weldano.mwwebview.plugin.mobilewallet.MwMobileWalletPlugin
import com.weldano.mwwebview.plugin.mobilewallet.data.MwMobileWalletInfo
import com.weldano.mwwebview.plugin.mobilewallet.data.request.MwQrRequest
import com.weldano.mwwebview.plugin.openService.MwOpenServicePlugin
import com.weldano.mwwebview.plugin.pass.MwPassPlugin
import java.util.UUID

class InitialSDKActivity : MwBaseActivity() {

    companion object {
    }

    // region Properties

    private lateinit var binding: WebViewBinding

    /**
     * These four plugins are assigned only in initWebView; when wallet info cannot be built they
     * stay uninitialized and the activity finishes instead.
     */
    private lateinit var commonPlugin: MwCommonPlugin
    private lateinit var passPlugin: MwPassPlugin
    private lateinit var governmentPlugin: MwGovernmentPlugin
    private lateinit var mobileWalletPlugin: MwMobileWalletPlugin

    /** 권한 요청 결과 처리 헬퍼 */
    private val permissionResultHelper by lazy {
        // Created on first use; onRequestPermissionsResult forwards system results here so
        // callbacks passed to requestPermissions can run.
        PermissionRequester(this)
    }

    // QR 촬영 및 촬영 결과 처리
    private val qrLauncher: ActivityResultLauncher<ScanOptions> = registerForActivityResult(
        ScanContract()
    ) { result ->
        var resultStr = result.contents ?: ""

        // ScanContract gives null contents when the scan produces no value, so an empty string is
        // reported in that case.
        DebugLog.logDebug(
            "qr string: $resultStr"
        )
        // Pairs the scanned text with the request saved by loadQrReader, so the web side gets the
        // answer for the call that opened the scanner.
        mobileWalletPlugin.setQrString(mQrRequest, resultStr)
    }



    /**
     * Written in loadQrReader and read only when qrLauncher delivers a scan result.
     */
    private var mQrRequest: MwQrRequest? = null
    /**
     * Set in onCreate before initWebView runs, because initWebView passes this field, not its
     * parameter, to loadMobileWallet.
     */
    private var walletInfo: MwMobileWalletInfo? = null

    // endregion Properties

    // region Inserted Method

    //bundle에서 안전하게 꺼내기
    private fun getAppId(): String {
        // Falls back to "tworld" when the extra is absent, so appId is never null in the wallet
        // info.
        return intent?.getStringExtra("appId")?:"tworld"
    }

    private fun getAppUid(): String? {
        return intent?.getStringExtra("appUid")
    }

    private fun getEncryptedClientInfo(): String? {
        return intent?.getStringExtra("encryptedClientInfo")
    }

    /**
     * Returns "dev" when AppUtils reports the dev server and the staging flag is set; otherwise it
     * returns "www". The value is passed to loadMobileWallet.
     */
    private fun getServerEnv(): String {
        /*
        * dev : 개발 서버
        * www :  실 서버
        *
        * 아래 조건이 될 때는 dev를 보냄.
        * */

        return if(
            (AppUtils.isDevServer() && SupportDataProvider.isUseTidStaging) ||
            TextUtils.equals("prod", "adStg") ||
            TextUtils.equals("prod", "adDev")
        ) {
            //개발서버, adStg, adDev 타겟
            "dev"
        } else {
            //그 외 평시 www 실서버
            "www"
        }
    }

    private fun getLink(): String {
        // An empty string rather than null, so a missing link never blocks buildWalletInfo;
        // getPhoneNum below works the same way.
        return intent?.getStringExtra("link") ?: ""
    }

    private fun getPhoneNum(): String {
        return intent?.getStringExtra("phoneNum") ?: ""
    }

    private fun getSrvMgmtNum(): String? {
        return intent?.getStringExtra("srvMgmtNum")
    }

    private fun getTarget(): String? {
        return intent?.getStringExtra("target")
    }

    private fun getTransactionId(): String? {
        return intent?.getStringExtra("transactionId")
    }

    private fun getUserToken(): String? {
        return intent?.getStringExtra("userToken")
    }


    /**
     * Each plugin is given an inner listener of this activity and added before loadMobileWallet,
     * so calls from the loaded page can reach native code.
     */
    private fun initWebView(walletInfo: MwMobileWalletInfo) {
        binding.webView.loadDefaultConfig(binding.rootLayout)
        super.setView(binding.rootLayout, binding.webView)

        commonPlugin = MwCommonPlugin(CommonPluginListener())
        this.binding.webView.addPlugin(commonPlugin)
        mobileWalletPlugin = MwMobileWalletPlugin(walletInfo, MobileWalletListener())
        this.binding.webView.addPlugin(mobileWalletPlugin)

        // The government plugin gets the persisted device UUID, so the same id is sent on every
        // launch.
        governmentPlugin = MwGovernmentPlugin(getOrCreateUuid(), GovernmentListener())
        this.binding.webView.addPlugin(governmentPlugin)

        passPlugin = MwPassPlugin(PassListener())
        this.binding.webView.addPlugin(passPlugin)

        this.binding.webView.addPlugin(MwOpenServicePlugin(true))

        this.binding.webView.loadMobileWallet(this.walletInfo, getServerEnv(), MwUrlType.service)
    }

    /**
     * Needs five extras: transactionId, encryptedClientInfo, appUid, target and srvMgmtNum. For
     * example, an intent without srvMgmtNum returns null and onCreate cancels. userToken may be
     * null, and link, phoneNum and appId use their defaults.
     */
    private fun buildWalletInfo(): MwMobileWalletInfo? {
        val transactionId = getTransactionId()
        val encryptedClientInfo = getEncryptedClientInfo()
        val userToken = getUserToken()
        val appUid = getAppUid()
        val target = getTarget()
        val srvMgmtNum = getSrvMgmtNum()
        val link = getLink()
        val phoneNum = getPhoneNum()
        val appId = getAppId()

        if(transactionId != null &&
            encryptedClientInfo != null &&
            appUid != null &&
            target != null &&
            srvMgmtNum != null
        ) {
            val walletInfo = MwMobileWalletInfo(
                transactionId,
                encryptedClientInfo,
                userToken,
                target,
                appUid,
                appId,
                srvMgmtNum,
                link,
                phoneNum
            )

            DebugLog.logDebug("mWalletInfo $walletInfo")
            DebugLog.logDebug("mWalletInfo transactionId:${transactionId} encryptedClientInfo:${encryptedClientInfo} userToken:${userToken} target:${target} appUid:${appUid} appId:${appId} srvMgmtNum:${srvMgmtNum} link:${link}, phoneNum:${phoneNum}")

            return walletInfo
        }

        return null
    }

    /**
     * Reads the stored UUID; on the first launch it generates a random one and saves it, so later
     * launches reuse that value.
     */
    private fun getOrCreateUuid(): String {
        var uuid: String? = PreferenceHelper.deviceUuidForInitial
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            PreferenceHelper.setDeviceUuidForInitial(uuid)
        }

        return uuid
    }

    /**
     * 화면 캡처 방지 플래그 설정/해제
     */
    private fun setSecureFlag(isEnable: Boolean) {
        // Does nothing unless AppUtils.isFeatureEnabled() is true. FLAG_SECURE blocks screenshots
        // and screen recording of this window.
        if (AppUtils.isFeatureEnabled()) {
            if (isEnable) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

    override fun onBackPressed() {
        // Back presses go to the web view instead of the default finish.
        binding.webView.onBackPressed()
    }

    // endregion Inserted Method

    // region Override Method

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSecureFlag(true)

        // The layout is inflated and set before wallet info is checked, so binding exists on both
        // branches.
        this.binding = WebViewBinding.inflate(layoutInflater).also { setContentView(it.root) }

        val walletInfo = buildWalletInfo()
        if(walletInfo != null) {
            this.walletInfo = walletInfo
            initWebView(walletInfo)
        } else {
            // Returns the launching intent itself as result data, or an empty Intent when there is
            // none.
            setResult(Activity.RESULT_CANCELED, intent ?: Intent())
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        setSecureFlag(false)
    }

    override fun onPause() {
        super.onPause()
        // Paired with resumeTimers in onResume so web view timers run only while the screen is in
        // the foreground.
        binding.webView.pauseTimers()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The helper is called first so that its pending callback handles the grant before the
        // base class sees the result.
        permissionResultHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        binding.webView.resumeTimers()
    }

    // endregion Override Method

    // region Inner Class

    internal inner class CommonPluginListener : MwCommonPlugin.MwCommonListener {

        /**
         * Always reports the camera as allowed; the QR path checks camera permission itself in
         * checkPermissionCamera of the wallet listener.
         */
        override fun checkPermissionCamera(request: MwCameraRequest?): Boolean {
            // 필요 권한 유무에 따른 별도 처리 불필요
            return true
        }

        override fun loadingProgressBar(isVisible: Boolean) {
            DebugLog.logDebug("loadingProgressBar")
        }

        override fun onChangeTitle(title: String?,
                                   isHideDoneButton: Boolean,
                                   isShowShareButton: Boolean,
                                   isShowSettingButton: Boolean) {
            DebugLog.logDebug("onChangeTitle")
        }

        override fun onCloseWebview() {
            // Closing from the web page is reported to the caller as cancelled, with the launching
            // intent as data.
            setResult(Activity.RESULT_CANCELED, intent ?: Intent())
            finish()
        }
    }

    internal inner class MobileWalletListener : MwMobileWalletPlugin.MwMobileWalletListener {

        override fun goNativeView(parentCloseYn: String?, viewType: String?, extraParam: String?) {
        }

        override fun issuedCredential(event: String?, data: String?) {
        }

        /**
         * @description 딥링크 서류 제출 결과를 인텐트에 담아 화면 종료
         */
        override fun onDeeplinkDocSubmitted(
            deepLinkUrl: String?,
            submitInfoJsonStr: String?,
            isSubmitSuccess: Boolean
        ) {
            // Reuses the launching intent and adds 0 for a successful submission or -1 for a
            // failed one. RESULT_OK is set in both cases, so callers must read the extra.
            val resultIntent = intent ?: Intent()
            resultIntent.putExtra(
                "deepLinkDocSubmittedResult",
                if (isSubmitSuccess) 0 else -1
            )
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }


        /**
         * Posts to the UI thread and opens QrScanActivity as the capture screen with rotation
         * unlocked; the result arrives in qrLauncher.
         */
        private fun launchQrScanner() {
            runOnUiThread {
                val scanOptions = ScanOptions().apply {
                    setOrientationLocked(false)
                    setCaptureActivity(QrScanActivity::class.java)
                }
                qrLauncher.launch(scanOptions)
            }
        }

        /**
         * @description 카메라 사용 권한 체크
         */
        private fun checkCameraPermission() {
            // When permission is already granted the scanner opens at once. Otherwise a guide
            // dialog appears: confirming starts the system request with code 980, and declining
            // shows the denied message.
            if (PermissionGroups.hasPermissions(
                    this@InitialSDKActivity,
                    PermissionGroups.getCameraPermissions()
                )
            ) {
                launchQrScanner()
            } else {
                CommonDialogs.createPermissionSelectDialog(
                    this@InitialSDKActivity,
                    StringResourceIds.permission_request_guide_camera.resIdToString(),
                    {
                        permissionResultHelper.requestPermissions(
                            980,
                            PermissionGroups.getCameraPermissions()
                        ) { isGranted, _, _ ->
                            if (isGranted) {
                                // 카메라 권한 동의
                                launchQrScanner()
                            } else {
                                // 카메라 권한 미동의
                                // 동의해야 이용 가능 메시지 표출
                                showCameraDeniedMessage()
                            }
                        }
                    },
                    {
                        // 카메라 권한 미동의
                        // 동의해야 이용 가능 메시지 표출
                        showCameraDeniedMessage()
                    }
                ).show()
            }
        }

        /**
         * @description 카메라 권한 미동의 시 메시지 표시
         */
        private fun showCameraDeniedMessage() {
            // Posted to the UI thread because the permission callback may come from a path other
            // than the dialog click.
            runOnUiThread {
                CommonDialogs.createSimpleOkDialog(
                    this@InitialSDKActivity,
                    StringResourceIds.permission_allow_message_camera.resIdToString()
                ).show()
            }
        }

        /**
         * Stores the request before the scan starts so qrLauncher can return the result for it. It
         * returns true right away, and the scan result is delivered later through setQrString.
         */
        override fun loadQrReader(request: MwQrRequest?): Boolean {
            // QR 스캔 장면 이동
           mQrRequest = request
            runOnUiThread {
                checkCameraPermission()
            }
            return true
        }

        override fun signedUp() {
        }

        override fun unSigned() {
            // Clears the web view's stored info before cancelling, so nothing from this session
            // stays in it.
            binding.webView.clearAllInfo()
            setResult(Activity.RESULT_CANCELED, intent ?: Intent())
            finish()
        }

        override fun verifiedCredential(event: String?, data: String?) {
        }
    }

    /**
     * @description 패스 사용자인증 처리를 위한 listener
     */
    internal inner class PassListener : MwPassPlugin.MwPassListener {
        /**
         * Holds the callback id from the latest secretaryAuthPin call; a second call before a
         * result arrives replaces it.
         */
        private var callbackId: String? = null

        /**
         * Registered when PassListener is built inside initWebView during onCreate, which is early
         * enough for registerForActivityResult.
         */
        private val resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val callbackId = callbackId ?: return@registerForActivityResult

            // -2 is the default when result data exists but has no cmdResultCode. With RESULT_OK:
            // 0 reports success, -1 reports failure and ends this screen as cancelled, and -2
            // reports failure but stays open. Any other result code reports failure.
            val cmdResultCode = result.data?.getIntExtra("cmdResultCode", -2)
            DebugLog.logDebug(
                "callbackId: $callbackId, cmdResult: $cmdResultCode"
            )
            if (result.resultCode == Activity.RESULT_OK) {
                when (cmdResultCode) {
                    0 -> {
                        // 사용자 인증 성공
                        passPlugin.secretaryResultPin(callbackId, true)
                    }
                    -1 -> {
                        // 사용자 인증 실패 후 화면 종료
                        passPlugin.secretaryResultPin(callbackId, false)
                        setResult(Activity.RESULT_CANCELED, intent ?: Intent())
                        finish()
                    }
                    -2 -> {
                        // 사용자 인증 실패
                        passPlugin.secretaryResultPin(callbackId, false)
                    }
                }
            } else {
                // 사용자의 취소 또는 에러 발생한 경우
                passPlugin.secretaryResultPin(callbackId, false)
            }
        }

        /**
         * Always returns false. secretaryAuthPin, by contrast, returns true after it starts its
         * screen.
         */
        override fun mydataSigned(callbackId: String?, certTxId: String?): Boolean {
            return false
        }

        /**
         * Saves the id that resultLauncher needs, then opens SimpleAuthActivity. It returns true
         * before the PIN result exists.
         */
        override fun secretaryAuthPin(callbackId: String?): Boolean {
            this.callbackId = callbackId

            // PIN 검증 장면 이동
            val intent = Intent(this@InitialSDKActivity, SimpleAuthActivity::class.java)
            resultLauncher.launch(intent)

            return true
        }

        /**
         * Always returns false, like mydataSigned.
         */
        override fun transaction(certTxId: String?, reqTxId: String?, telcoTxId: String?): Boolean {
            return false
        }
    }

    /**
     * @description 지자체 API 연동 결과 처리를 위한 listener
     */
    internal inner class GovernmentListener : MwGovernmentPlugin.MwGovernmentListener {

        override fun onGovDocIssuedCompleted(docTypeCode: String?, applId: String?, applStatsCode: String?) {
        }
    }

    // endregion Inner Class
}
