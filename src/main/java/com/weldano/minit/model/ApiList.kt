/*
 * Declares the Retrofit endpoints the app calls on its main server. Each method returns an
 * unexecuted Call, so nothing is sent until a caller runs execute or enqueue on it. Paths come
 * from the NetworkUrl constants and are resolved against the base URL of whatever Retrofit
 * instance creates this interface. Arguments reach the server in three ways: @Body objects are
 * serialized by the configured converter, @Query values are appended to the URL, and @Header
 * values travel as request headers. The 5G conversions path is shared by a GET, a POST and a
 * DELETE, so the HTTP verb alone selects status lookup, start or stop.
 */
package com.weldano.minit.model

import com.weldano.minit.model.NetworkUrl.URL_5G_CONVERSIONS
import com.weldano.minit.model.NetworkUrl.URL_5G_CONVERTIBLE
import com.weldano.minit.model.NetworkUrl.URL_ADMIN_BANNER
import com.weldano.minit.model.NetworkUrl.URL_APP_NOTICE
import com.weldano.minit.model.NetworkUrl.URL_BALANCES
import com.weldano.minit.model.NetworkUrl.URL_CERT_INFO
import com.weldano.minit.model.NetworkUrl.URL_FCM
import com.weldano.minit.model.NetworkUrl.URL_FILE_UPLOAD
import com.weldano.minit.model.NetworkUrl.URL_HOME_NOTICE
import com.weldano.minit.model.NetworkUrl.URL_OLD_APP_MODE
import com.weldano.minit.model.NetworkUrl.URL_OLD_APP_VERSION
import com.weldano.minit.model.NetworkUrl.URL_SESSION_INFORMATION
import com.weldano.minit.model.NetworkUrl.URL_SPLISH_IMAGE
import com.weldano.minit.model.NetworkUrl.URL_TOS_BANNER
import com.weldano.minit.model.NetworkUrl.URL_USER_SESSION
import com.weldano.minit.model.NetworkUrl.URL_WEB_LOGIN_NEW
import com.weldano.minit.model.NetworkUrl.URL_WELCOME_MSG
import com.weldano.minit.model.NetworkUrl.URL_WIDGET_REMAINS
import com.weldano.minit.model.dto.AppVersionDto
import com.weldano.minit.model.dto.BalancesDto
import com.weldano.minit.model.dto.BaseDto
import com.weldano.minit.model.dto.CertInfo
import com.weldano.minit.model.dto.CertInfoDto
import com.weldano.minit.model.dto.FileUploadDto
import com.weldano.minit.model.dto.HomeNoticeDto
import com.weldano.minit.model.dto.NoticesDto
import com.weldano.minit.model.dto.OldAppModeDto
import com.weldano.minit.model.dto.SessionDto
import com.weldano.minit.model.dto.SplashImagesDto
import com.weldano.minit.model.dto.TidSessionKey
import com.weldano.minit.model.dto.UserAllCallLineDto
import com.weldano.minit.model.dto.UserFCMInfo
import com.weldano.minit.model.dto.WebLoginParams
import com.weldano.minit.model.dto.WelcomeMsgDto
import com.weldano.minit.model.dto.Widget5gStatusDto
import com.weldano.minit.model.dto.Widget5gSwitchableDataDto
import com.weldano.minit.model.dto.WidgetAdminBannerDto
import com.weldano.minit.model.dto.WidgetRemaindsDto
import com.weldano.minit.model.dto.WidgetTosBannerDto
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit generates the implementation from these annotations at runtime. Renaming a method is
 * therefore harmless, but changing an annotation, a path constant or a return type changes the
 * request sent or how the response body is parsed.
 */
interface ApiList {

    /*
     * 로그인 세션을 가져오기 위한 TID 세션 정보 전달
     */
    @POST(URL_USER_SESSION)
    fun session(
        @Body sessionDto: TidSessionKey
    ): Call<SessionDto>

    /**
     * 웹 TID 로그인
     */
    @POST(URL_WEB_LOGIN_NEW)
    fun webTIDLoginNew(@Body parameter: WebLoginParams): Call<SessionDto>

    /*
     * 구형 앱 버전 체크
     */
    @GET(URL_OLD_APP_VERSION)
    fun oldAppVersion(): Call<AppVersionDto>

    /*
     * 구형 앱 모드 체크
     */
    @GET(URL_OLD_APP_MODE)
    fun oldAppMode(): Call<OldAppModeDto>

    /**
     * 다건회선 관리 전체 회선 조회
     */
    @GET(URL_SESSION_INFORMATION)
    fun sessionInformation():Call<UserAllCallLineDto>

    /**
     * menuID is sent as the menuId query parameter. For example, menuID "A1" adds ?menuId=A1 to
     * the admin-banner path, and Retrofit URL-encodes the value first.
     */
    @GET(URL_ADMIN_BANNER)
    fun widgetBanner(@Query("menuId") menuID: String): Call<WidgetAdminBannerDto>

    /**
     * The service management number goes in the T-svcMgmtNum header rather than the URL. The fully
     * qualified annotation is the same retrofit2.http.Header that is imported above.
     */
    @GET(URL_BALANCES)
    fun realTimeBalances(@retrofit2.http.Header("T-svcMgmtNum") svcMgmtNum: String): Call<BalancesDto>

    /**
     * Unlike the balances call, this endpoint takes the service number in a header named
     * svcMgmtNum, without the T- prefix. It also takes separate data, voice and SMS code headers.
     * All four are non-null Kotlin Strings, so every caller must supply each value.
     */
    @GET(URL_WIDGET_REMAINS)
    fun widgetRemains(
        @Header("svcMgmtNum") svcMgmtNum: String,
        @Header("dataCode") dataCode: String,
        @Header("voiceCode") voiceCode: String,
        @Header("smsCode") smsCode: String
    ): Call<WidgetRemaindsDto>

    /**
     * 서비스 공지사항 조회
     */
    @GET(URL_APP_NOTICE)
    fun serviceNotice(): Call<NoticesDto>

    /**
     * 5G특화 가능 여부 조회
     */
    @GET(URL_5G_CONVERTIBLE)
    fun widget5gSwitchableData(
        @retrofit2.http.Header(
            "T-svcMgmtNum"
        ) svcMgmtNum: String, @Query("reqCnt") reqCnt: String
    ):
            Call<Widget5gSwitchableDataDto>

    /**
     * 5G특화 상태 조회
     */
    @GET(URL_5G_CONVERSIONS)
    fun widget5gStatus(@retrofit2.http.Header("T-svcMgmtNum") svcMgmtNum: String): Call<Widget5gStatusDto>

    /**
     * 5G특화 전환
     */
    @POST(URL_5G_CONVERSIONS)
    fun widget5gDataConversions(@Body timeUnit: String): Call<BaseDto>

    /**
     * 5G특화 전환 중지
     */
    @DELETE(URL_5G_CONVERSIONS)
    fun widget5gStopDataConversions(): Call<BaseDto>

    /**
     * FCM User Data
     */
    @POST(URL_FCM)
    fun addFCMUserInfo(@Body userFCMData: UserFCMInfo): Call<BaseDto>

    /**
     * 인증서 정보 조회
     */
    @POST(URL_CERT_INFO)
    fun certInfo(@Body certInfoDto: CertInfo): Call<CertInfoDto>

    /**
     * 스플래쉬 이미지 조회
     */
    @GET(URL_SPLISH_IMAGE)
    fun splashImage(): Call<SplashImagesDto>

    /**
     * 파일 업로드
     */
    @Multipart
    @POST(URL_FILE_UPLOAD)
    fun fileUpload(
        @Part("dest") dest: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<FileUploadDto>

    /**
     * 홈 화면 환영 문구
     */
    @GET(URL_WELCOME_MSG)
    fun welcomeMsg(): Call<WelcomeMsgDto>

    /**
     * 홈 화면 배너 상단 TOS 배너
     */
    @GET(URL_TOS_BANNER)
    fun widgetTosBanner(@Query("code") code: String): Call<WidgetTosBannerDto>

    /**
     * Home notice lookup with no parameters; the response body is mapped into HomeNoticeDto.
     */
    @GET(URL_HOME_NOTICE)
    fun getHomeNotice(): Call<HomeNoticeDto>
}
