/*
 * Defines one request class per server endpoint. Each class takes its request data as constructor
 * properties, runs its configuration lambda during construction, and returns an unexecuted
 * Retrofit Call from caller(). Most classes extend BaseApi; GetFlowControl extends BaseApiV6
 * instead. Two classes override onResponse: WidgetRemains can replace the server body with dummy
 * JSON, and WebTIDLoginApi stores the TWM session cookie in NetworkCommonInfo and the WebView
 * CookieManager before the inherited handling runs. Calls go through service, except AppVersionApi
 * and GetFlowControl, which use serviceSkt.
 */
package com.weldano.minit.model.remote

import android.text.TextUtils
import android.webkit.CookieManager

import com.google.gson.Gson
import com.weldano.minit.model.dto.AppVersionDto
import com.weldano.minit.model.dto.BalancesDto
import com.weldano.minit.model.dto.BaseDto
import com.weldano.minit.model.dto.BaseV6Dto
import com.weldano.minit.model.dto.CertInfo
import com.weldano.minit.model.dto.CertInfoDto
import com.weldano.minit.model.dto.FileUploadDto
import com.weldano.minit.model.dto.NoticesDto
import com.weldano.minit.model.dto.OldAppModeDto
import com.weldano.minit.model.dto.SessionDto
import com.weldano.minit.model.dto.SplashImagesDto
import com.weldano.minit.model.dto.UserAllCallLineDto
import com.weldano.minit.model.dto.UserFCMInfo
import com.weldano.minit.model.dto.WebLoginParams
import com.weldano.minit.model.dto.WidgetRemaindsDto
import com.weldano.minit.model.network.NetworkCommonInfo
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.SupportDataProvider

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Response

object TWorldAPI {
    /**
     * 실시간 잔여량 조회
     */
    class RealTimeBalances(val svcMgmtNum: String = "", block: (RealTimeBalances.() -> Unit)) :
        BaseApi<BalancesDto>() {
        /**
         * Constructor properties are assigned before this init block, so the lambda, with this
         * request as receiver, can read svcMgmtNum and set inherited callbacks.
         */
        init {
            block()
        }

        /**
         * Only builds the Call from the current svcMgmtNum; nothing is sent here.
         */
        override fun caller(): Call<BalancesDto> = service.realTimeBalances(svcMgmtNum)
    }

    /**
     * 실시간 위젯 잔여량 조회
     */
    class WidgetRemains(
        val svcMgmtNum: String = "",
        val dataCode: String = "",
        val voiceCode: String = "",
        val smsCode: String = "",
        block: (WidgetRemains.() -> Unit)
    ) :
        BaseApi<WidgetRemaindsDto>() {
        init {
            block()
        }

        override fun caller(): Call<WidgetRemaindsDto> =
            service.widgetRemains(svcMgmtNum, dataCode, voiceCode, smsCode)

        override fun onResponse(
            call: Call<WidgetRemaindsDto>,
            response: Response<WidgetRemaindsDto>
        ) {
            // Inside with, widgetDummy resolves on SupportDataProvider.
            with(SupportDataProvider) {
                // 더미 데이터가 있으면 서버 응답 대신 사용
                if (TextUtils.isEmpty(widgetDummy)) {
                    super.onResponse(call, response)
                } else {
                    // In this branch super.onResponse is never called, so the real response is
                    // ignored. The parsed dummy goes only to successBlock, nothing happens if that
                    // is null, and Gson throws on malformed JSON.
                    successBlock?.let { block ->
                        block(Gson().fromJson(widgetDummy, WidgetRemaindsDto::class.java))
                    }
                }
            }
        }
    }

    /**
     * 세션 발급 API (SSO -> SessionID)
     */
    class WebTIDLoginApi(val body: WebLoginParams, block: (WebTIDLoginApi.() -> Unit)) :
        BaseApi<SessionDto>() {
        init {
            block()
        }

        override fun caller(): Call<SessionDto> = service.webTIDLoginNew(body)

        override fun onResponse(call: Call<SessionDto>, response: Response<SessionDto>) {
            // Only the header names and whether a "session" header exists are logged, never their
            // values.
            val header = response.headers()
            val sessionHeader = response.headers()["session"]
            DebugLog.logInfo("WebTIDLoginApi -- Header :: ${header.names()} //Session :  ${sessionHeader != null}")

            // set-cookie 헤더에서 TWM 세션 쿠키 추출
            var strTwm: String? = null
            val headers = response.headers()
            if (headers != null) {
                // Every Set-Cookie value is searched, and only the segment starting with
                // "TWM=" is kept. For example, "TWM=abc123; Path=/; HttpOnly" gives "TWM=abc123".
                // The segment is not trimmed, so a later segment keeps its leading space.
                strTwm = headers.values("set-cookie").flatMap { it.split(";") }
                    .firstOrNull { it.trim().startsWith("TWM=") }
            }

            // A TWM value replaces the stored session only when one is found; otherwise
            // NetworkCommonInfo.session keeps its earlier value, which is what the debug line
            // below reports.
            if (!TextUtils.isEmpty(strTwm)) {
                DebugLog.logElapsed("get TWM : onResponse")
                NetworkCommonInfo.session = if (strTwm == null) "" else strTwm
                // The whole "TWM=value" segment is set as the cookie for SERVER_URL, so WebView
                // requests carry the same session as API calls.
                CookieManager.getInstance()
                    .setCookie(host.SERVER_URL, NetworkCommonInfo.session)
            }

            DebugLog.logDebug("WebTIDLoginApi -- Session : ${!TextUtils.isEmpty(NetworkCommonInfo.session)}")
            // This timestamp cookie is written on every response, even when no TWM cookie was
            // found.
            CookieManager.getInstance().setCookie(
                host.SERVER_URL,
                "SessionUpdatedAt=${System.currentTimeMillis()};domain=.mobile-portal.example;path=/"
            )
            // Flushing writes the cookies set above to persistent storage.
            CookieManager.getInstance().flush()

            // The inherited handling runs last, so success handlers already see the updated
            // session and cookies.
            super.onResponse(call, response)
        }
    }

    /**
     * 실시간 세션 정보 API
     */
    class SessionInformationApi(
        block: SessionInformationApi.() -> Unit
    ) : BaseApi<UserAllCallLineDto>() {
        /**
         * block.invoke(this) is equivalent to block() in the other classes.
         */
        init {
            block.invoke(this)
        }

        override fun caller(): Call<UserAllCallLineDto> = service.sessionInformation()
    }

    /**
     * 파일 업로드
     */
    class FileUploadApi(
        val parts: RequestBody,
        val file: MultipartBody.Part,
        block: (FileUploadApi.() -> Unit)
    ) :
        BaseApi<FileUploadDto>() {
        init {
            block()
        }

        /**
         * The text parts and the file part are passed as two separate multipart arguments.
         */
        override fun caller(): Call<FileUploadDto> = service.fileUpload(parts, file)
    }

    /**
     * 최신 버전정보
     */
    class AppVersionApi(
        block: AppVersionApi.() -> Unit
    ) : BaseApi<AppVersionDto>() {
        init {
            block.invoke(this)
            DebugLog.logDebugWithPrefix("Leak", "onCreate AppVersionApi")
        }

        /**
         * Uses serviceSkt, whereas OldAppVersionApi below requests its version from service.
         */
        override fun caller(): Call<AppVersionDto> = serviceSkt.appVersion()
    }

    class OldAppVersionApi(
        block: OldAppVersionApi.() -> Unit
    ) : BaseApi<AppVersionDto>() {
        init {
            block.invoke(this)
        }

        override fun caller(): Call<AppVersionDto> = service.oldAppVersion()
    }

    class OldAppMode(block: OldAppMode.() -> Unit) : BaseApi<OldAppModeDto>() {
        init {
            block.invoke(this)
        }

        override fun caller(): Call<OldAppModeDto> = service.oldAppMode()
    }

    /**
     * 스플래시 이미지
     */
    class SplashImageApi(
        block: SplashImageApi.() -> Unit
    ) : BaseApi<SplashImagesDto>() {
        init {
            block.invoke(this)
        }

        override fun caller(): Call<SplashImagesDto> = service.splashImage()
    }

    /**
     * 공지사항
     */
    class NoticesApi(
        block: NoticesApi.() -> Unit,
    ) : BaseApi<NoticesDto>() {
        init {
            block.invoke(this)
            DebugLog.logDebugWithPrefix("Leak", "onCreate AppVersionApi")
        }

        override fun caller(): Call<NoticesDto> = service.serviceNotice()
    }

    /**
     * FCM Token 등록
     */
    class AddUserFCMInfoApi(
        val userData: UserFCMInfo,
        block: (AddUserFCMInfoApi.() -> Unit)
    ) :
        BaseApi<BaseDto>() {
        init {
            block()
        }

        override fun caller(): Call<BaseDto> = service.addFCMUserInfo(userData)
    }

    /**
     * The only class here built on BaseApiV6, with BaseV6Dto as its response type.
     */
    class GetFlowControl(
        block: GetFlowControl.() -> Unit
    ) : BaseApiV6<BaseV6Dto>() {
        init {
            block()
        }

        /**
         * Another of the two calls that use serviceSkt.
         */
        override fun caller(): Call<BaseV6Dto> = serviceSkt.getFlowControl()
    }

    class CertInfoApi(
        val body: CertInfo,
        block: (CertInfoApi.() -> Unit)
    ) :
        BaseApi<CertInfoDto>() {
        init {
            block()
        }

        /**
         * The CertInfo body is passed to the service unchanged.
         */
        override fun caller(): Call<CertInfoDto> = service.certInfo(body)
    }
}
