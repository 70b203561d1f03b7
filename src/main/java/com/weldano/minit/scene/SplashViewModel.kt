/*
 * Drives the splash screen's startup checks and splash image. requestAppCheck cancels outstanding
 * calls, then fires the notice request together with one of two app-version requests, chosen by a
 * MenuUrls flag. The notice handler posts the first notice whose osType is "A". The shared version
 * handler computes an update type, stores the CDN address, gateway host and port, and bottom-menu
 * URLs and names in global state, and may post splash info. combinedLiveData zips both results
 * into one pair for the screen, and loadSplashImage separately downloads a splash image, saves it
 * as a PNG and records its version after the save succeeds.
 */
package com.weldano.minit.scene

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.weldano.minit.app.TWorldApplication
import com.weldano.minit.extension.toAbsoluteUrl
import com.weldano.minit.model.dto.AppVerDto
import com.weldano.minit.model.dto.AppVersionDto
import com.weldano.minit.model.dto.NoticeDto
import com.weldano.minit.model.dto.SplashInfo
import com.weldano.minit.model.dto.WebViewDto
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.TWorldAPI
import com.weldano.minit.model.remote.hostTDirectShop
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.AppVersion
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.MenuUrls
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.ServerConfig.serverHost
import com.weldano.minit.utils.ServerConfig.serverPort
import com.weldano.minit.utils.zip
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 스플래시 화면 뷰모델
 */
open class SplashViewModel : ViewModel() {
    /**
     * The handlers below post either an error with a null notice or a null error with the notice.
     * A pair of two nulls means no notice matched osType "A".
     */
    private val noticeLiveData = MutableLiveData<Pair<CommonError?, NoticeDto?>>()
    /**
     * On success the second value is the update type string. On failure the first value is the
     * error.
     */
    private val versionResultLiveData = MutableLiveData<Pair<CommonError?, String?>>()
    val errorLiveData = MutableLiveData<CommonError>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Pairs the latest notice and version results through zip, so the screen can act on both
     * checks together.
     */
    val combinedLiveData = zip(noticeLiveData, versionResultLiveData) { notice, version -> Pair(notice, version) }
    val splashInfoLiveData = MutableLiveData<SplashInfo?>()
    val splashImageSavedLiveData = MutableLiveData<Boolean>()

    /**
     * Only the version handler writes this field, from the response's webview field. It stays null
     * until a successful version result is handled.
     */
    var webViewData: WebViewDto? = null
        private set
    /**
     * These callbacks use postValue rather than setValue, so they can be invoked from background
     * threads. They are protected so subclasses can use them.
     */
    protected val errorCallback: ((CommonError) -> Unit) = {
        errorLiveData.postValue(it)
    }
    protected val showLoadingCallback: (() -> Unit) = {
        loadingLiveData.postValue(true)
    }
    protected val hideLoadingCallback: (() -> Unit) = {
        loadingLiveData.postValue(false)
    }


    // 시스템 점검 공지사항 정보 조회 API
    private val noticesApi = TWorldAPI.NoticesApi {
        onDataReceived {
            DebugLog.logElapsed("systemNotice.postValue")
            // Picks the first notice whose osType equals "A". An empty list or no match posts
            // (null, null).
            noticeLiveData.postValue((null to (it.notice.firstOrNull { TextUtils.equals("A", it.osType) })))
        }
        onError {
            noticeLiveData.postValue(it to null)
        }
    }
    /**
     * Both version APIs share the same two handlers, so the result has the same shape whichever
     * API requestAppCheck picks.
     */
    private val oldAppVersionApi = TWorldAPI.OldAppVersionApi {
        onDataReceived(::versionCheckDataHandling)
        onError(::versionCheckErrorHandling)
    }
    private val appVersionApi = TWorldAPI.AppVersionApi {
        onDataReceived(::versionCheckDataHandling)
        onError(::versionCheckErrorHandling)
    }

    private fun versionCheckDataHandling(result: AppVersionDto) {
        DebugLog.logElapsed("appVersionAPI.Received")

        val nowVersion = if (AppUtils.isDevServer()) {
            // On the dev server the last dotted part is dropped, so "6.1.1" is compared as "6.1".
            val trimVersion = "6.1.1".substring(0, "6.1.1".lastIndexOf("."))
            AppVersion(trimVersion)
        } else {
            AppVersion("6.1.1")
        }

        DebugLog.logDebug("nowVersion : $nowVersion")

        // Stays "NONE_UPDATE" when the response has no result body, so a missing body is posted as
        // a success with no update.
        var updateType = "NONE_UPDATE"
        val serverCdnAddr = result.result?.cdn ?: "https://cdn.app.example"
        // The address is stored even when result is null, and in that case the fallback address is
        // saved.
        PreferenceHelper.setCdnAddress(serverCdnAddr)

        result.result?.let {
            webViewData = it.webview
            if (!TextUtils.isEmpty(it.zenveTiaGW)) {
                // zenveTiaGW is "host:port". For example, "host:8080" sets host to "host" and port
                // to 8080. A value with no colon is ignored, and a non-numeric port keeps the
                // current port.
                val infos = it.zenveTiaGW.split(":")
                if (infos.size > 1) {
                    serverHost = infos.getOrElse(0) { serverHost }
                    serverPort = try {
                        infos.getOrElse(1) { serverPort.toString() }.toInt()
                    } catch (e: NumberFormatException) {
                        serverPort
                    }
                }
            }

            // Uses the first version entry whose osType is "A". If typeA is null, both AppVersion
            // values are built from null.
            val typeA: AppVerDto? = it.ver?.first { TextUtils.equals("A", it.osType) }
            val endVersion = AppVersion(typeA?.endVer)
            val upVersion = AppVersion(typeA?.upVer)

            // The forced update is checked first and applies when nowVersion is at or below
            // endVersion. The optional branch is reached only when that check fails, and it also
            // needs popYn and nowVersion at or below upVersion. For example, with a version above
            // endVersion, not above upVersion and popYn true, the first check returns
            // "APP_NEED_UPDATE". The stored flag then makes later checks return "NONE_UPDATE".
            updateType = when {
                // 강제 업데이트
                nowVersion <= endVersion -> "APP_NEED_FORCE_UPDATE"
                // 선택적 업데이트
                typeA?.popYn == true && nowVersion >= endVersion && nowVersion <= upVersion ->
                    if (!PreferenceHelper.isShowSelectUpdatePopup) {
                        // The flag is persisted before returning, so the optional prompt is not
                        // offered again while the preference stays true.
                        PreferenceHelper.setShowSelectUpdatePopup(true)
                        "APP_NEED_UPDATE"
                    } else {
                        "NONE_UPDATE"
                    }
                else -> "NONE_UPDATE"
            }

            // Menu slots are filled by position. A missing index or an empty URL leaves the
            // earlier value in MenuUrls. Slot 2 sets only its name, and slot 3's URL is resolved
            // against hostTDirectShop.SERVER_URL instead of the default host.
            it.koBtmNav?.also {
                it.getOrNull(0)?.menuUrl?.takeIf { it.isNotEmpty() }?.also {
                    MenuUrls.ko_menu1Url = it.toAbsoluteUrl()
                }
                it.getOrNull(1)?.menuNm?.also {
                    MenuUrls.ko_menu2Name.value = it
                }
                it.getOrNull(2)?.also {
                    it.menuUrl?.takeIf { it.isNotEmpty() }
                        ?.also { MenuUrls.ko_menu3Url = it.toAbsoluteUrl(hostTDirectShop.SERVER_URL) }
                    it.menuNm?.run {
                        MenuUrls.ko_menu3Name.value = this
                    }
                }
                it.getOrNull(3)?.also {
                    it.menuUrl?.takeIf { it.isNotEmpty() }?.also { MenuUrls.ko_menu4Url = it.toAbsoluteUrl() }
                    it.menuNm?.also { MenuUrls.ko_menu4Name.value = it }
                }
                it.getOrNull(4)?.also {
                    it.menuUrl?.takeIf { it.isNotEmpty() }?.also { MenuUrls.ko_menu5Url = it.toAbsoluteUrl() }
                    it.menuNm?.also { MenuUrls.ko_menu5Name.value = it }
                }
            }

            // The English menu fills slots 1 to 3 the same way, with slot 2 again setting only its
            // name.
            it.enBtmNav?.also {
                it.getOrNull(0)?.also {
                    it.menuUrl?.takeIf { it.isNotEmpty() }?.also { MenuUrls.en_menu1Url = it.toAbsoluteUrl() }
                    it.menuNm?.also { MenuUrls.en_menu1Name.value = it }
                }
                it.getOrNull(1)?.menuNm?.also { MenuUrls.en_menu2Name.value = it }
                it.getOrNull(2)?.also {
                    it.menuUrl?.takeIf { it.isNotEmpty() }?.also { MenuUrls.en_menu3Url = it.toAbsoluteUrl() }
                    it.menuNm?.also { MenuUrls.en_menu3Name.value = it }
                }
            }

            // Splash info is posted only when splashImgYn is true and splashInfo is non-null.
            // Otherwise splashInfoLiveData is left unchanged.
            if (it.splashImgYn) {
                it.splashInfo?.also {
                    splashInfoLiveData.postValue(it)
                }
            }
        }

        DebugLog.logElapsed("appVersionAPI.postValue")
        // This is posted last, after the global state above has been updated, so observers of
        // combinedLiveData find menus and server settings already set.
        versionResultLiveData.postValue(null to updateType)

    }
    private fun versionCheckErrorHandling(err: CommonError) {
        // Only the error is posted. webViewData, server settings and menus keep their previous
        // values.
        versionResultLiveData.postValue(err to null)
    }
    /**
     * Cancels all three APIs, including the version API that the next check will not call.
     */
    private fun cancelRequests() {
        appVersionApi.caller().cancel()
        oldAppVersionApi.caller().cancel()
        noticesApi.caller().cancel()
    }

    /**
     * A missing directory or file makes this a no-op, and the result of delete is ignored.
     */
    protected fun deleteFile(filename: String) {
        val directory = File(TWorldApplication.filesDirPath)
        if (directory.exists()) {
            try {
                val file = File(directory, filename)
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: FileNotFoundException) {
            }
        }
    }

    fun requestAppCheck() {
        DebugLog.logElapsed("requestAppCheckAPI")

        // Runs first so that requests from an earlier check are cancelled before the new ones
        // start.
        cancelRequests()

        // 시스템 점검 공지사항 정보 API 호출
        noticesApi.call()
        // Only one of the two version APIs is called per check. The flag's value must be non-null
        // here.
        if (MenuUrls.isOldAppVersionApi.value!!) {
            // 앱버젼 정보 API 호출
            oldAppVersionApi.call()
        } else {
            // 앱버젼 정보 API 호출
            appVersionApi.call()
        }
    }

    /**
     * Returns false if the directory cannot be created or if any exception is thrown while
     * writing. Otherwise it returns true once the stream is written and flushed.
     */
    protected fun saveBitmap(
        image: Bitmap,
        saveFileName: String,
        format: Bitmap.CompressFormat,
        quality: Int
    ): Boolean {
        val directory = File(TWorldApplication.filesDirPath)
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                return false
            }
        }
        val file = File(directory, saveFileName)
        // An existing file is removed first, so the new image replaces it under the same name.
        if (file.exists()) {
            try {
                file.delete()
            } catch (e: FileNotFoundException) {
            }
        }
        return try {
            // use closes the stream even when compress or flush throws.
            FileOutputStream(file).use { fos ->
                image.compress(format, quality, fos)
                fos.flush()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The stored version is reset to -1 and the old file is deleted before the download starts. If
     * the download or save fails, the version stays -1 and no splash file remains.
     */
    fun loadSplashImage(
        url: String,
        splashVersion: Int,
        glide: RequestBuilder<Bitmap>
    ) {
        DebugLog.logDebugWithPrefix("pngimage", "url = $url, version = $splashVersion")

        PreferenceHelper.setSplashVersion(-1)

        deleteFile("splash_png_image.png")

        glide.load(url)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    DebugLog.logDebugWithPrefix("pngimage", "download finish png image")
                    // The file is written on the IO dispatcher rather than in the Glide callback.
                    // The result is sent with postValue because this code runs off the main
                    // thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        if (saveBitmap(
                                resource,
                                "splash_png_image.png",
                                Bitmap.CompressFormat.PNG,
                                100
                            )
                        ) {
                            // The version is written only after saveBitmap returns true, so a
                            // stored version other than -1 follows a successful save.
                            PreferenceHelper.setSplashVersion(splashVersion)
                            splashImageSavedLiveData.postValue(true)
                        }
                    }
                }
            })
    }
}
