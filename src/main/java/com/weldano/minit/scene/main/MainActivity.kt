package com.weldano.minit.scene.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.ellazo.android.util.CertInfo2
import com.ellazo.android.util.CertScanner
import com.ellazo.android.util.CertUtils
import com.ellazo.securekeypad.KICASecureKeyPad
import com.ellazo.securekeypad.main.KeypadEngine
import com.ellazo.securekeypad.main.KeypadException
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import com.weldano.ailayer.AILayerSdk
import com.weldano.ailayer.ServerEnvironment
import com.weldano.minit.StringResourceIds
import com.weldano.minit.databinding.IntroBinding2
import com.weldano.minit.extension.resIdToString
import com.weldano.minit.model.network.NetworkCommonInfo
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.TWorldAPI
import com.weldano.minit.model.remote.host
import com.weldano.minit.scene.BaseActivity
import com.weldano.minit.scene.common.dialog.CommonDialogs
import com.weldano.minit.scene.common.landing.LandingHandler
import com.weldano.minit.scene.initial.InitialSDKActivity
import com.weldano.minit.scene.initial.SimpleAuthActivity
import com.weldano.minit.scene.innerweb.InnerWebViewActivity
import com.weldano.minit.scene.npki.CertRegisterViewModel
import com.weldano.minit.scene.npki.NPKIImportActivity
import com.weldano.minit.scene.npki.NPKIRemoveActivity
import com.weldano.minit.scene.widget.WidgetSettingActivity
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.MenuUrls
import com.weldano.minit.utils.PermissionGroups
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.SessionStore
import com.weldano.minit.utils.TidLoginManager
import com.weldano.minit.utils.getPhoneNumber
import com.weldano.minit.utils.isPackageInstalled
import com.weldano.minit.utils.openAppSettings
import com.weldano.minit.webview.CustomWebView
import com.weldano.minit.webview.command.ADIDParams
import com.weldano.minit.webview.command.Alarm5gReqParams
import com.weldano.minit.webview.command.AppCheckReqParams
import com.weldano.minit.webview.command.AppCheckResParams
import com.weldano.minit.webview.command.AppsFlyerEventReqParams
import com.weldano.minit.webview.command.BottomInfo
import com.weldano.minit.webview.command.CommandHandler.CommandInterface.PermissionCommand
import com.weldano.minit.webview.command.ContractResParams
import com.weldano.minit.webview.command.DataLoadReqParams
import com.weldano.minit.webview.command.DataLoadResParams
import com.weldano.minit.webview.command.DeviceInfoResParams
import com.weldano.minit.webview.command.DownloadParams
import com.weldano.minit.webview.command.FidoVo
import com.weldano.minit.webview.command.GetBottomNavigationStatusParams
import com.weldano.minit.webview.command.GpsResParams
import com.weldano.minit.webview.command.LoginResultResParams
import com.weldano.minit.webview.command.MccResParams
import com.weldano.minit.webview.command.MdnResParams
import com.weldano.minit.webview.command.NetworkStateResParams
import com.weldano.minit.webview.command.NpkiReqParams
import com.weldano.minit.webview.command.OpenAILayerParams
import com.weldano.minit.webview.command.OpenSdkVo
import com.weldano.minit.webview.command.OpenUrlReqParam
import com.weldano.minit.webview.command.PermissionParams
import com.weldano.minit.webview.command.SMSResParams
import com.weldano.minit.webview.command.SendCalendarReqParams
import com.weldano.minit.webview.command.ShowNudgeMessageParams
import com.weldano.minit.webview.command.StartPassAuthReqParams
import com.weldano.minit.webview.command.TWMResParams
import com.weldano.minit.webview.command.WebCommand
import com.weldano.minit.webview.command.WebHistoryParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

/**
 * The current app's main screen: the main web view with the bottom navigation, the bottom-sheet web view, the help web
 * view, the loading overlay and the intro view (layout activity_main). Started by IntroActivity with ACTION_GOTO and
 * the LANDING_SCHEME to open; it asks the backend for the flow control, the old-app mode, the notices and app version,
 * then shows the main page and hands the landing scheme to [LandingHandler]. The page's commands reach it through
 * CommandHandler.
 */
class MainActivity : BaseActivity<MainViewModel>() {

    lateinit var binding: IntroBinding2
        private set
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
        private set
    var isPreBottomSheetWebViewLoading = false
    var hasPendingReloadMainAction = false
    var isAppBlocked = false

    /** Coroutines of this screen, cancelled with it. */
    private val scope = MainScope()
    private var landingScheme: String = ""
    private var isFirstLandingDone = false

    private val contactPicker = registerForActivityResult(ActivityResultContracts.PickContact()) { uri ->
        sendPickedContact(uri)
    }
    private var initialSdkWebView: CustomWebView? = null
    private val initialSdkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val code = if (it.resultCode == RESULT_OK) it.data?.getIntExtra("deepLinkDocSubmittedResult", -1) ?: -1 else -1
        (initialSdkWebView ?: binding.mainWebView).sendCommand("openInitialSdk", code)
        initialSdkWebView = null
    }
    private var smsReceiver: android.content.BroadcastReceiver? = null
    private var settingsReturn: (() -> Unit)? = null
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        settingsReturn?.invoke()
        settingsReturn = null
    }
    private val fileChooser = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        binding.mainWebView.onFileChooseResult(CustomWebView.REQUEST_WEB_FILE_CHOOSE, it.resultCode, it.data)
    }

    /** The page's pending certificate command (authCert / goCert). */
    private var npkiCommand: WebCommand<NpkiReqParams>? = null
    /** Signs the consent of authCert with the certificate found under the NPKI folder; its answer goes to the page. */
    private val certRegister by lazy {
        ViewModelProvider(this).get(CertRegisterViewModel::class.java).apply {
            certInfo.observe(this@MainActivity) { answerNpki(0) }
            errorLiveData.observe(this@MainActivity) { answerNpki(-1) }
        }
    }
    /** The certificate screens: the list (goCert) and the import (authCert with no certificate yet). */
    private val npkiScreen = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        answerNpki(if (it.resultCode == RESULT_OK) 0 else -1)
    }
    /** The secure keypad for the certificate's password; it answers encrypted with the key handed to it. */
    private val npkiKeypad = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val typed = result.data?.getByteArrayExtra("PASSWORD_RESULT")
        val pwd = try {
            typed?.let { KeypadEngine.getInstance(this).decrypt(it).toString(Charsets.UTF_8) }
        } catch (e: KeypadException) {
            null
        }
        val params = npkiCommand?.reqParams
        val cert = certRegister.selectedCert
        if (result.resultCode != RESULT_OK || pwd.isNullOrEmpty() || params == null || cert == null) {
            answerNpki(-1)
        } else {
            scope.launch(Dispatchers.IO) { certRegister.requestCertInfo(params.message, cert.path, pwd, params.authUrl) }
        }
    }

    override fun createViewModel(): MainViewModel = MainViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IntroBinding2.inflate(layoutInflater)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        setContentView(binding.root)
        bottomSheetBehavior = BottomSheetBehavior.from(binding.pageOneLayout)
        binding.overlayLayout.visibility = View.VISIBLE
        binding.introView.setIntroFinish { isTidLogin -> if (isTidLogin) showTIDLoginView() }
        binding.introView.showSplashImage()

        scope.launch { CollectBottomSheetState(viewModel, this@MainActivity) }
        scope.launch { CollectUrlFlow(viewModel, this@MainActivity) }
        scope.launch { SheetEnabledCollector(viewModel, this@MainActivity).collectSheetEnabled() }
        scope.launch { viewModel.mainUrlFlow.collect { onLoadUrl(it) } }
        viewModel.combinedLiveData.observe(this, FunctionObserverAdapter { onAppChecked(it) })

        handleIntent(intent)
        requestFlowControl()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        if (isFirstLandingDone) openLandingScheme()
    }

    private fun handleIntent(intent: Intent?) {
        if (intent?.action == "ACTION_GOTO") {
            landingScheme = intent.getStringExtra("LANDING_SCHEME") ?: ""
        }
    }

    /**
     * First request to the backend: the flow control (a block answer shows the block page instead of the app). The
     * answers of the backend are handled on the main thread, whichever thread the HTTP client hands them on.
     */
    private fun requestFlowControl() {
        TWorldAPI.GetFlowControl {
            onDataReceived { runOnUiThread { LoadSuccessHandler(this@MainActivity).invoke(it) } }
            onError { runOnUiThread { LoadErrorHandler(this@MainActivity).invoke(it) } }
        }.call()
    }

    /** Old-app mode, then the notices and the app version (answered through combinedLiveData). */
    fun sendFirstRequest() {
        scope.launch {
            suspendCoroutine { continuation ->
                TWorldAPI.OldAppMode(OldAppModeSubscriber(continuation, this@MainActivity)).call()
            }
            viewModel.requestAppCheck()
        }
    }

    private fun onAppChecked(result: Pair<Pair<CommonError?, com.weldano.minit.model.dto.NoticeDto?>,
            Pair<CommonError?, String?>>?) {
        result ?: return
        val (notice, version) = result
        val error = notice.first ?: version.first
        if (error != null) {
            // Its retry runs the whole check again: the notice and the version answer together.
            onErrorHandle(CommonError(error.code, error.message, error.body, error.bodyV6) { viewModel.requestAppCheck() })
            return
        }
        val inspection = notice.second
        if (inspection != null && AppUtils.isWithinPeriod(inspection.startDt, inspection.endDt)) {
            CommonDialogs.createSystemCheckDialog(this, inspection.title, inspection.cont,
                "${inspection.startDt} ~ ${inspection.endDt}").show()
            return
        }
        if (version.second == "APP_NEED_FORCE_UPDATE" || version.second == "APP_NEED_UPDATE") {
            val force = version.second == "APP_NEED_FORCE_UPDATE"
            CommonDialogs.createUpdateDialog(this,
                onUpdateButtonClick = { AppUtils.openUri(this, "market://details?id=$packageName"); finishApp() },
                onCancelButtonClick = { if (force) finishApp() else showMainPage() }).show()
            return
        }
        showMainPage()
    }

    /** The main page after the start checks, then the session: a valid one lands logged in. */
    private fun showMainPage() {
        moveToMainWeb()
        TWorldAPI.SessionInformationApi {
            onDataReceived { runOnUiThread { SessionValidateCallback(viewModel, this@MainActivity).invoke(true) } }
            onError { runOnUiThread { SessionValidateCallback(viewModel, this@MainActivity).invoke(false) } }
        }.call()
    }

    /** The main page is on screen: the intro and the overlay go, and a pending landing scheme is opened. */
    fun moveToMainWeb() {
        val url = if (viewModel.pageLanguage.value) MenuUrls.en_menu1Url else MenuUrls.ko_menu1Url
        if (binding.mainWebView.getUrl() != url) binding.mainWebView.loadPage(url)
        if (!isFirstLandingDone) finishStart()
    }

    private fun finishStart() {
        HideLoadingAction(this).invoke()
        binding.introView.destroyView()
        isFirstLandingDone = true
        openLandingScheme()
    }

    private fun openLandingScheme() {
        if (landingScheme.isNotEmpty()) {
            val scheme = landingScheme
            landingScheme = ""
            LandingHandler.load(this, scheme)
        }
    }

    fun errorHandleForSRV0000(error: CommonError) = runOnUiThread {
        val message = error.body?.msg?.takeIf { it.isNotEmpty() } ?: StringResourceIds.default_error_message.resIdToString()
        CommonDialogs.createSimpleOkDialog(this, message, onOkBtnClick = { finishApp() }).show()
    }

    fun errorHandleForSystemInspection(error: CommonError) = runOnUiThread {
        val body = error.body
        val time = body?.let { "${AppUtils.formatTime(it.fromDtm, "yyyy.MM.dd HH:mm")} ~ " +
                AppUtils.formatTime(it.toDtm, "yyyy.MM.dd HH:mm") }
        CommonDialogs.createSystemCheckDialog(this, body?.title, body?.msg, time).show()
    }

    override fun onDestroy() {
        smsReceiver?.let { unregisterReceiver(it) }
        scope.cancel()
        super.onDestroy()
    }

    override fun deviceBackPressed() {
        when {
            bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED ->
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            binding.mainWebView.canGoBack() -> binding.mainWebView.navigate(true)
            else -> binding.mainWebView.sendBack()
        }
    }

    // ---- bottom navigation and sheet

    fun hideBottomNavigation() {
        binding.bottomNavigation.visibility = View.GONE
    }

    fun showBottomNavigation() {
        if (!isAppBlocked) binding.bottomNavigation.visibility = View.VISIBLE
    }

    fun getBottomNavigationStatus() {
        binding.mainWebView.sendResponse("getBottomNavigationStatus", 0,
            GetBottomNavigationStatusParams(if (binding.bottomNavigation.visibility == View.VISIBLE) 1 else 0))
    }

    fun activateBottomSheetDraggable(enabled: Boolean) {
        bottomSheetBehavior?.isDraggable = enabled
    }

    fun setBottomInfo(cmd: WebCommand<BottomInfo>) {
        val info = cmd.reqParams ?: return
        viewModel.setPageLanguage(info.isEnglishTworld)
        info.tabIndex?.let { index -> viewModel.selectMenu.value = com.weldano.minit.scene.main.etc.MainTab.values()
            .getOrElse(index) { viewModel.selectMenu.value } }
        binding.mainWebView.sendResponse("setBottomInfo", 0)
    }

    fun openMyCsLayer() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun closeMyCsLayout(href: String?) {
        scope.launch { ReloadUrlCoroutine(href, this@MainActivity).reloadUrl() }
    }

    fun reloadMainWebView() {
        binding.mainWebView.getWebView().reload()
    }

    fun reloadMyWebView() {
        binding.bottomSheetWebView.getWebView().reload()
    }

    // ---- landing

    fun onLoadUrl(url: String) {
        binding.mainWebView.loadPage(if (url.startsWith("/")) host.SERVER_URL + url else url)
    }

    fun loadUrlForQa(url: String) = onLoadUrl(url)

    fun showTIDLoginView() = tidLogin(isExpired = false, isForeigner = false)

    fun openExternalUrlToLanding(url: String, type: String) {
        DeepLinkOpener(type, this, url).invoke()
    }

    fun openPushUrlToLanding(url: String, type: String, pushOpType: String, svcMgmtNum: String, tcldrCtgId: String) {
        DebugLog.logDebug("push landing $pushOpType $svcMgmtNum $tcldrCtgId")
        if (type == "2" || type == "02") AppUtils.openUri(this, url) else onLoadUrl(url)
    }

    fun onDebugCommandLanding(command: String) {
        if (AppUtils.isDebuggable()) binding.mainWebView.sendCommand(command, 0)
    }

    fun onDebugWidget(type: String) {
        if (AppUtils.isDebuggable()) moveToWidgetSetting()
    }

    /** Old app screen codes (A004 ...) that the current app opens as pages of its web. */
    fun moveToActivity(code: String) {
        onLoadUrl("${host.SERVER_URL}?app_url=$code")
    }

    fun moveToWidgetSetting() {
        startActivity(Intent(this, WidgetSettingActivity::class.java))
    }

    // ---- web commands

    fun sendDeviceInfo() {
        binding.mainWebView.sendResponse("getDevice", 0,
            DeviceInfoResParams(Build.VERSION.RELEASE, packageManager.getPackageInfo(packageName, 0).versionName ?: ""))
    }

    fun clearHistory() {
        binding.mainWebView.clearWebHistory()
        binding.mainWebView.sendResponse("clearHistory", 0)
    }

    fun clearWebViewCache() {
        binding.mainWebView.clearCache()
        binding.mainWebView.sendResponse("clearWebViewCache", 0)
    }

    fun openUrlCommand(cmd: WebCommand<OpenUrlReqParam>) {
        val param = cmd.reqParams ?: return
        val url = param.href ?: return
        // The types of InnerWebViewActivity.openUrlCommand: 0 opens the in-app browser, 1 the URL outside the app.
        when (param.type) {
            0 -> startActivity(Intent(this, InnerWebViewActivity::class.java).putExtra("INTENT_OPEN_URL_PARMAS", param))
            1 -> AppUtils.openUri(this, url)
            else -> onLoadUrl(url)
        }
    }

    fun exitApp() = finishApp()

    fun startContactActivity() {
        permissionResultHelper.requestPermissions(REQUEST_CONTACT, PermissionGroups.getContactsPermissions()) { granted, _, _ ->
            if (granted) launchContractsPiker() else ContactPermissionDeniedAction(this).invoke(false)
        }
    }

    fun launchContractsPiker() {
        try {
            contactPicker.launch(null)
        } catch (e: ActivityNotFoundException) {
            binding.mainWebView.sendCommand("getContact", -1)
        }
    }

    private fun sendPickedContact(uri: Uri?) {
        if (uri == null) {
            binding.mainWebView.sendCommand("getContact", -1)
            return
        }
        var name = ""
        var number = ""
        contentResolver.query(uri, arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME),
            null, null, null)?.use { contact ->
            if (contact.moveToFirst()) {
                name = contact.getString(1) ?: ""
                contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                    "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?", arrayOf(contact.getString(0)), null)?.use {
                    if (it.moveToFirst()) number = it.getString(0) ?: ""
                }
            }
        }
        binding.mainWebView.sendResponse("getContact", 0, ContractResParams(name, number))
    }

    fun sendMcc(webView: CustomWebView?) {
        val tm = getSystemService(TELEPHONY_SERVICE) as? TelephonyManager
        val mcc = tm?.networkOperator?.takeIf { it.length >= 3 }?.substring(0, 3) ?: ""
        (webView ?: binding.mainWebView).sendResponse("getMcc", 0, MccResParams(mcc))
    }

    fun sendGps() {
        permissionResultHelper.requestPermissions(REQUEST_LOCATION, PermissionGroups.getLocationPermissions()) { granted, permissions, results ->
            LocationPermissionCallback(this).invoke(granted, arrayOf(*permissions), results)
        }
    }

    @SuppressLint("MissingPermission")
    fun updateLocation() {
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        if (!AppUtils.isGpsEnabled(this)) {
            binding.mainWebView.sendCommand("currentLocation", 400)
            return
        }
        val location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (location == null) {
            binding.mainWebView.sendCommand("currentLocation", -1)
        } else {
            binding.mainWebView.sendResponse("currentLocation", 0, GpsResParams(location.latitude, location.longitude))
        }
    }

    fun sendMdn() {
        binding.mainWebView.sendResponse("getMdn", 0, MdnResParams(getPhoneNumber()))
    }

    /** The page waits for the certification SMS: its number answers getCertNumber when it arrives. */
    fun receiveSMS() {
        if (smsReceiver == null) listenForSms { if (!it) binding.mainWebView.sendCommand("getCertNumber", -1) }
    }

    /** Starts listening for the certification SMS before the page asks for it (answered 0, or -1 when refused). */
    fun onReadySMS() {
        listenForSms { binding.mainWebView.sendCommand("readySMS", if (it) 0 else -1) }
    }

    private fun listenForSms(block: (Boolean) -> Unit) {
        permissionResultHelper.requestPermissions(REQUEST_SMS, arrayOf(Manifest.permission.RECEIVE_SMS)) { granted, _, _ ->
            if (granted && smsReceiver == null) {
                smsReceiver = object : android.content.BroadcastReceiver() {
                    override fun onReceive(context: android.content.Context, intent: Intent) {
                        val text = android.provider.Telephony.Sms.Intents.getMessagesFromIntent(intent)
                            .joinToString("") { it.messageBody ?: "" }
                        CERT_NUMBER.find(text)?.let {
                            binding.mainWebView.sendResponse("getCertNumber", 0, SMSResParams(it.value))
                        }
                    }
                }
                androidx.core.content.ContextCompat.registerReceiver(this, smsReceiver,
                    android.content.IntentFilter(android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION),
                    androidx.core.content.ContextCompat.RECEIVER_EXPORTED)
            }
            block(granted)
        }
    }

    fun sendNetworkState(webView: CustomWebView?) {
        val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = manager.getNetworkCapabilities(manager.activeNetwork)
        (webView ?: binding.mainWebView).sendResponse("getNetwork", 0, NetworkStateResParams(
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true,
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true))
    }

    fun sendTWM() {
        binding.mainWebView.sendResponse("getTwm", 0, TWMResParams(NetworkCommonInfo.session))
    }

    fun sendADID() {
        scope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val adid = AppUtils.getAdvertisingId(this@MainActivity) ?: ""
            runOnUiThread { binding.mainWebView.sendResponse("getAdId", 0, ADIDParams(adid)) }
        }
    }

    fun sendWebHistory() {
        val webView = binding.mainWebView
        binding.mainWebView.sendResponse("canGoHistory", 0, WebHistoryParams(
            if (webView.canGoBack()) "Y" else "N", if (webView.canGoForward()) "Y" else "N",
            webView.getWebView().copyBackForwardList().size))
    }

    fun sendFirstReceiveCmd(key: String?) {
        binding.mainWebView.onAppCreated(key ?: "")
    }

    fun onFirstSessionSuccess() {
        SessionStore.isLoggedIn = true
        viewModel.onFirstLanding(this, true)
    }

    fun checkAppInstall(cmd: WebCommand<AppCheckReqParams>) {
        val list = cmd.reqParams?.list ?: emptyList()
        val result = list.map { app ->
            JsonObject().apply { addProperty(app.appKey, if (isPackageInstalled(app.`package`)) "Y" else "N") }
        }
        binding.mainWebView.sendResponse("isAppInstall", 0, AppCheckResParams(result))
    }

    /** Opens the app [packageName], or its store page when it is not installed (answered 0 and 1). */
    fun openApp(packageName: String?) {
        val launch = packageName?.let { packageManager.getLaunchIntentForPackage(it) }
        if (launch != null) startActivity(launch) else if (packageName != null) AppUtils.openUri(this, "market://details?id=$packageName")
        binding.mainWebView.sendCommand("openApp", if (launch != null) 0 else 1)
    }

    fun onShare(content: String) {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, content), null))
    }

    fun onDataSave(key: String, value: String) {
        getSharedPreferences(WEB_DATA_PREF, MODE_PRIVATE).edit().putString(key, value).apply()
        binding.mainWebView.sendResponse("save", 0)
    }

    fun loadPreference(cmd: WebCommand<DataLoadReqParams>) {
        val key = cmd.reqParams?.key ?: ""
        val value = getSharedPreferences(WEB_DATA_PREF, MODE_PRIVATE).getString(key, "") ?: ""
        binding.mainWebView.sendResponse("load", 0, DataLoadResParams(value))
    }

    fun checkPermission(key: String, type: String?) {
        val permission = when {
            type != PermissionCommand.APP_NOTIFICATION_PERMISSION -> PermissionCommand.PERMISSION_OTHER
            NotificationManagerCompat.from(this).areNotificationsEnabled() -> PermissionCommand.PERMISSION_PERMIT
            else -> PermissionCommand.PERMISSION_DENIAL
        }
        binding.mainWebView.sendResponse(key, 0, PermissionParams(permission))
    }

    /** Opens the settings of [type]; when the user comes back, the page gets the permission as it then is. */
    fun openSettings(key: String, type: String?) {
        if (type == "notification" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settingsReturn = { checkPermission(key, type) }
            settingsLauncher.launch(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, packageName))
        } else {
            openAppSettings(packageName)
            binding.mainWebView.sendResponse(key, 0)
        }
    }

    fun showNetworkErrorPopup(key: String) {
        showNetworkErrorDialog { binding.mainWebView.sendResponse(key, 0) }
    }

    fun openFileChooser() {
        fileChooser.launch(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE))
    }

    fun sendAppsFlyerEvent(cmd: WebCommand<AppsFlyerEventReqParams>) {
        val params = cmd.reqParams ?: return
        val values = params.eventValue.associate { it.key to it.value }
        com.appsflyer.AppsFlyerLib.getInstance().logEvent(this, params.eventType, values)
        binding.mainWebView.sendResponse("sendAppsFlyerEvent", 0)
    }

    fun startDownload(activity: Activity, webView: CustomWebView, params: DownloadParams?) {
        val url = params?.url ?: return
        val request = android.app.DownloadManager.Request(Uri.parse(url))
            .setMimeType(params.mineType)
            .addRequestHeader("User-Agent", params.userAgent)
            .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, params.fileName ?: Uri.parse(url).lastPathSegment)
        (activity.getSystemService(DOWNLOAD_SERVICE) as android.app.DownloadManager).enqueue(request)
        webView.sendResponse("download", 0)
    }

    // ---- sign-in (T ID)

    /**
     * Answers the page's T ID command [key]: on success the backend's login answer with the app's session (TWM cookie),
     * which the page then uses; on failure the error code and its description.
     */
    private fun loginResult(key: String): (com.weldano.minit.scene.vo.LoginResultVo) -> Unit = { result ->
        if (result.isSuccess) {
            if (result.sessionData != null) SessionStore.isLoggedIn = true
            val answer = com.google.gson.Gson().fromJson(result.apiResult.ifEmpty { "{}" }, LoginResultResParams::class.java)
            answer.twm = NetworkCommonInfo.session
            binding.mainWebView.sendResponse(key, 0, answer)
        } else {
            val code = result.errorCodeByTID.ifEmpty { result.errorCode }.toIntOrNull() ?: -1
            binding.mainWebView.sendErrorResponse(key, code, result.errorDescription)
        }
    }

    fun tidLogin(isExpired: Boolean, isForeigner: Boolean) {
        if (isExpired) TidLoginManager.requestAutoLogin(this, true, loginResult("login"))
        else TidLoginManager.requestIdLogin(this, isForeigner, loginResult("login"))
    }

    fun tidLogout() {
        TidLoginManager.logout(this) {
            // logout leaves the app's own login data: the stored auto-login and the session go here.
            TidLoginManager.clearSession(this)
            NetworkCommonInfo.session = ""
            SessionStore.isLoggedIn = false
            binding.mainWebView.sendCommand("logout", if (it.isSuccess) 0 else -1)
        }
    }

    fun tidSignUp(isForeigner: Boolean) = TidLoginManager.joinMember(this, isForeigner, loginResult("signUp"))

    fun tidAccount(isForeigner: Boolean) = TidLoginManager.showAccountInfo(this, isForeigner, loginResult("account"))

    fun tidCertPassword(isForeigner: Boolean) = TidLoginManager.showAccountInfo(this, isForeigner, loginResult("certPw"))

    fun tidChangePw(isForeigner: Boolean) = TidLoginManager.showAccountInfo(this, isForeigner, loginResult("changePw"))

    fun onSendApp2WebSSOCode() {
        binding.mainWebView.sendCommand("ssoCode", if (TidLoginManager.userId.isEmpty()) -1 else 0)
    }

    // ---- services handed to other screens or apps

    fun onFidoCommand(command: String, params: FidoVo?) {
        DebugLog.logDebug("fido $command ${params?.authKind}")
        binding.mainWebView.sendCommand(command, -1)
    }

    /**
     * goCert opens the certificate list (remove, or import when empty). authCert signs the page's consent with the
     * certificate found under the app's NPKI folder and the password typed on the secure keypad, and sends it to
     * authUrl through the backend; without a certificate it opens the import first.
     */
    fun onNPKICommand(cmd: WebCommand<NpkiReqParams>) {
        npkiCommand = cmd
        if (cmd.command == "goCert") {
            npkiScreen.launch(Intent(this, NPKIRemoveActivity::class.java))
            return
        }
        if (cmd.reqParams?.authUrl.isNullOrEmpty()) {
            answerNpki(-1)
            return
        }
        val certs = CertScanner().apply { addPolicyPattern("*"); scanDefault(this@MainActivity) }.certInfos
        if (certs.isNullOrEmpty()) {
            npkiScreen.launch(Intent(this, NPKIImportActivity::class.java))
            return
        }
        if (certs.size == 1) {
            startNpkiKeypad(certs[0])
        } else {
            AlertDialog.Builder(this)
                .setItems(certs.map { CertUtils.getCommonName(it.subjectDN) }.toTypedArray()) { _, i -> startNpkiKeypad(certs[i]) }
                .setOnCancelListener { answerNpki(-1) }
                .show()
        }
    }

    private fun startNpkiKeypad(cert: CertInfo2) {
        certRegister.selectedCert = cert
        val engine = KeypadEngine.getInstance(this)
        npkiKeypad.launch(Intent(this, KICASecureKeyPad::class.java)
            .putExtra("SECURITY_MODE", 1)
            .putExtra("top_title_text", "보안 키패드")
            .putExtra("sub_title_text", "인증서 비밀번호를 입력하세요.")
            .putExtra("max_length", 80)
            .putExtra("symmetricKey", engine.generateSymmetricKey()))
    }

    private fun answerNpki(result: Int) {
        val cmd = npkiCommand ?: return
        npkiCommand = null
        binding.mainWebView.sendCommand(cmd.command, result)
    }

    /** Opens the mobile-wallet module (InitialSDKActivity); its document-submission result goes back to the page. */
    fun openInitialSdk(cmd: WebCommand<OpenSdkVo>, webView: CustomWebView?) {
        val params = cmd.reqParams ?: return
        initialSdkWebView = webView
        initialSdkLauncher.launch(Intent(this, InitialSDKActivity::class.java)
            .putExtra("transactionId", params.transactionId)
            .putExtra("encryptedClientInfo", params.encryptedClientInfo)
            .putExtra("userToken", params.userToken)
            .putExtra("appUid", params.appUid)
            .putExtra("target", params.target)
            .putExtra("srvMgmtNum", params.srvMgmtNum)
            .putExtra("link", params.link)
            .putExtra("appId", params.appId)
            .putExtra("phoneNum", params.phoneNum))
    }

    fun testOpenSimpleAuth() {
        startActivity(Intent(this, SimpleAuthActivity::class.java))
    }

    /** Opens the AI layer module; its result page, if any, comes back into the main web view. */
    fun openAILayer(params: OpenAILayerParams?) {
        val request = params ?: return
        if (!aiLayerInitialized) AILayerSdk.initialize(ServerEnvironment.BLUE, AppUtils.isDebuggable()).also { aiLayerInitialized = true }
        AILayerSdk.launchAILayer(this, request.maxToken, request.channel, request.path, request.xtvid, request.xtlid,
            onOpenCallback = { binding.mainWebView.sendCommand("openAILayer", it.code) },
            onDismissCallback = { result -> result.url?.takeIf { it.isNotEmpty() }?.let { onLoadUrl(it) } })
    }

    fun showNudgeMessage(params: ShowNudgeMessageParams?) {
        binding.nudgeViewGroup.visibility = if (params?.mainMsg.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun showMyTooltipImage() {
        binding.toolTipView.visibility = View.VISIBLE
        binding.toolTipView.playAnimation()
    }

    fun onAlarm5gCommand(cmd: WebCommand<Alarm5gReqParams>) {
        binding.mainWebView.sendCommand("alarm5gConversion", if (cmd.reqParams == null) -1 else 0)
    }

    fun onSendCalendarCommand(cmd: WebCommand<SendCalendarReqParams>) {
        val params = cmd.reqParams ?: return
        startActivity(Intent(Intent.ACTION_INSERT).setData(android.provider.CalendarContract.Events.CONTENT_URI)
            .putExtra(android.provider.CalendarContract.Events.TITLE, params.title)
            .putExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, params.startTimeStamp.toLongOrNull())
            .putExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, params.endTimeStamp.toLongOrNull()))
    }

    fun startPassAuth(cmd: WebCommand<StartPassAuthReqParams>) {
        val params = cmd.reqParams ?: return
        val uri = Uri.parse("${params.scheme}://${params.host}?reqTxId=${params.reqTxId}&telcoTxId=${params.telcoTxId}" +
                "&certTxId=${params.certTxId}&callBackUrl=${Uri.encode(params.callBackUrl)}&scCode=${params.scCode}")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(params.passAppPackageName))
        } catch (e: ActivityNotFoundException) {
            AppUtils.openUri(this, "market://details?id=${params.passAppPackageName}")
        }
    }

    fun startEsimProcess() {
        binding.mainWebView.sendCommand("startEsimProcess", -1)
    }

    companion object {
        private const val REQUEST_CONTACT = 2001
        private const val REQUEST_LOCATION = 2002
        private const val REQUEST_SMS = 2003
        /** The certification number in the SMS text. */
        private val CERT_NUMBER = Regex("\\d{4,8}")
        private const val WEB_DATA_PREF = "T-WORLD_WEB_DATA"
        /** AILayerSdk.initialize runs once per process: each call registers one more lifecycle observer. */
        private var aiLayerInitialized = false
    }
}
