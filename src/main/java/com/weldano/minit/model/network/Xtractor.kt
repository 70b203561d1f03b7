/*
 * Builds analytics log requests and sends them asynchronously through
 * XtractorManager.serviceProvider. createBaseParams gathers device, user and session fields into a
 * new map. createParams and createEventParams each add their own fields on top of it. Each Send*
 * class does all its work in its constructor: it builds the map, merges any extra parameters,
 * enqueues the Retrofit call with itself as the callback, and only writes the result to DebugLog.
 * Callers therefore just construct the class or call a helper, and nothing is returned to them.
 */
package com.weldano.minit.model.network

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.weldano.minit.model.dto.BaseDto
import com.weldano.minit.model.dto.WidgetTosBannerDto
import com.weldano.minit.scene.vo.FCMResponseDto
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import com.weldano.minit.utils.SessionStore
import com.weldano.minit.utils.TidLoginManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object Xtractor {
    /**
     * - Xtrator Event Log용 Description
     */
    const val DESC_TAB_HOME_KR = "CMMA_A20-232" // KR_윌리! 버튼 클릭
    const val DESC_TAB_HOME_EN = "CMMA_A10_B79-97" // EN_Home 버튼 클릭


    const val DESC_TAB_T_DIRECT = "CMMA_A20-233" // KR_T다이렉트 버튼 클릭
    const val DESC_BTN_MY_KR = "CMMA_A20-234" // KR_마이 버튼 클릭
    const val DESC_BTN_MY_EN = "CMMA_A10_B79-98" // EN_MY 버튼 클릭


    const val DESC_TAB_BENEFIT = "CMMA_A20-235" // KR_EN_혜택 버튼 클릭
    const val DESC_TAB_MENU_KR = "CMMA_A20-236" // KR_전체메뉴 버튼 클릭
    const val DESC_TAB_MENU_ER = "CMMA_A10_B79-99" // EN_Menu 버튼 클릭

    //AI 버튼
    const val DESC_BTN_AI = "CMMA_A20-1020" // KR_Ai 버튼 클릭
    const val DESC_TAB_MY = "CMMA_A20-1019" // KR_My 버튼 클릭

    //AI 넛징메시지
    const val DESC_BTN_NUDGE_MESSAGE = "CMMA_A20-1040" // KR_넛징메시지 클릭
    const val DESC_BTN_NUDGE_MESSAGE_COLSE = "CMMA_A20-1041" // KR_넛징메시지 닫기버튼 클릭

    /**
     * - Event Log용 Event Id
     */
    const val EVENT_ID_BTN_AI = "app_main_ai_layer" // AI 버튼
    const val EVENT_ID_NUDGE_MESSAGE = "app_main_ai_layer_nudging" // AI 넛징메시지 로그
    const val EVENT_ID_BTN_NUDGE_MESSAGE_COLSE = "app_main_ai_layer_nudging_close" // AI 넛징메시지 닫기 버튼 로그

    /**
     * - Event Type
     * Xtractor Event Log용 Event Type
     */
    const val TYPE_CLICK = "clk"
    const val TYPE_VIEW = "exp"
    const val TYPE_BV = "BV"

    /**
     * - Log Type
     * Xtractor Log용 Type
     */
    const val TYPE_BC = "BC"
    /**
     * Built at compile time from TYPE_BC, so the value is "widget_BC".
     */
    const val TYPE_WIDGET_CLICK = "widget_$TYPE_BC"

    const val CONTRACT = "M000086"
    const val CONTRACT_SEARCH_RESULT = "M000087"
    const val CONTRACT_SEARCH_RESULT_EMPTY = "M000088"
    const val FREE_SMS_SEND_SUCCESS = "M000089"
    const val NPKI_LIST = "M000071"
    const val NPKI_LIST_EMPTY = "M000072"

    //NPKI
    const val NPKI_MANAGER_CENTER = "M000100"
    const val NPKI_IMPORT = "M000101"
    const val NPKI_IMPORT_SUCCESS = "M000102"
    const val NPKI_DELETE = "M000103"
    const val NPKI_DELETE_LIST = "M000104"
    const val NPKI_DELETE_EMPTY_LIST = "M000106"
    const val NPKI_DELETE_SUCCESS = "M000105"

    //Widget
    const val WIDGET_SETTING = "M000099"

    /**
     * AutoLogin
     */
    const val TID_AUTO_LOGIN = "M000028"
    const val TID_AUTO_LOGIN_HALF = "M000032"
    const val TID_LOGOUT_DAILOG = "M000033"
    const val TID_AUTO_LOGIN_GUIDE_POPUP = "M000029"
    const val TID_AUTO_LOGIN_DELETE_POPUP = "M000031"
    const val TID_AUTO_LOGIN_ID_SIZE_3 = "M000030"

    /**
     * 첫 실행 (intro)
     */
    const val INTRO = "M000149"

    const val INTRO_USE_INFO_STEP = "M000150"

    /**
     * 네트워크 오류
     */
    const val NETWORK_ERROR_CHECK_POPUP = "M000151"

    /**
     * 권한요청 안내 팝업 권한 체크
     */
    const val SYSTEM_CHECK_POPUP = "M000153"

    /**
     * webview업데이트
     */
    const val WEBVIEW_UPDATE_POPUP = "M000155"

    /**
     * permission popup up to marshmellow
     */
    const val PERMISSION_POPUP_UPTO_M ="M000157"

    /**
     * permission popup down to marshmellow
     */
    const val PERMISSION_POPUP_DOWNTO_M = "M000158"
    /**
     * Each call returns a new map, so callers can add keys to it without affecting other requests.
     * Every value is percent-encoded with Uri.encode, which leaves unreserved characters as they
     * are. For example, an osVersion of "7.0" stays "7.0", and a space in Build.MODEL becomes
     * "%20". The xt* and carrier fields are read from PreferenceHelper on every call, so a value
     * saved after login shows up in the next request.
     */
    private fun createBaseParams(): HashMap<String, String> {

        return HashMap<String, String>().apply {
            put("osType", Uri.encode("Android", "utf-8"))
            put(
                "osVersion",
                Uri.encode(Build.VERSION.RELEASE, "utf-8")
            ) // ex)7.0
            put(
                "xtVid",
                Uri.encode(PreferenceHelper.xtvid, "utf-8")
            ) // xtractor에서 발급한 VID  (SharedPreference 값을 사용합니다.)
            put(
                "xtLid",
                Uri.encode(PreferenceHelper.xtLid, "utf-8")
            ) // xtractor에서 발급한 lid  (SharedPreference 값을 사용합니다.)
            put(
                "xtTid",
                Uri.encode(PreferenceHelper.xtLoginId, "utf-8")
            ) // 로그인시 xtractor에서 받은 TID  (SharedPreference 값을 사용합니다.)

            put(
                "appName",
                Uri.encode("TworldApp", "utf-8")
            ) // 앱 이름  ex) 'TworldApp'

            put(
                "buildModel",
                Uri.encode(Build.MODEL, "utf-8")
            ) // 기기 기종명

            put(
                "carrier",
                Uri.encode(PreferenceHelper.telecomName, "utf-8")
            ) // 통신사명

            // This is a fixed literal and is not read from the installed package, so it only
            // changes when this line is edited.
            put(
                "buildVersionRelease",
                Uri.encode("6.1.1", "utf-8")
            ) // 앱 버전
        }
    }

    /**
     * Holds the parameters sent to the event endpoint. It has no buildVersionSdkInt field, unlike
     * createParams, and evtDesc is always the fixed placeholder. The defaults leave evtType and
     * eventId as empty strings rather than omitting them.
     */
    fun createEventParams(evtType: String = "", eventId: String = "") =
        createBaseParams().apply {
            put(
                "evtDesc",
                Uri.encode("eventDummy", "utf-8")
            ) // eventDummy 로 넣습니다.

            put("evtType", Uri.encode(evtType, "utf-8"))

            put("eventId", Uri.encode(eventId, "utf-8"))
        }


    /**
     * The area field is always EVENT_ID_BTN_AI, whatever eventId is passed. With isAddNudgeInfo
     * set, opt1 to opt5 are added: opt3 is "TDS", opt4 is the session user id, and a null user id
     * becomes an empty string. These extras are merged after the base fields in SendEventLog.
     */
    fun sendAIEventLog(eventId: String = "", evtType: String = "", isAddNudgeInfo: Boolean = false) {
        val addParam = HashMap<String, String>().apply {
            put("area", Uri.encode(EVENT_ID_BTN_AI, "utf-8"))
            if (isAddNudgeInfo) {
                put("opt1", "")
                put("opt2", "")
                put("opt3", Uri.encode("TDS", "utf-8"))
                put("opt4", Uri.encode(SessionStore.userId ?: "", "utf-8"))
                put("opt5", "")
            }
        }
        SendEventLog(eventId, evtType, addParam)
    }

    /**
     * Goes through SendLog, not the event endpoint, and carries no area field. The opt fields
     * match sendAIEventLog except that opt3 is "TWD", and they are always added.
     */
    fun sendAILog(evtDesc: String = "", evtType: String = "") {
        val addParam = HashMap<String, String>().apply {
            put("opt1", "")
            put("opt2", "")
            put("opt3", Uri.encode("TWD", "utf-8"))
            put("opt4", Uri.encode(SessionStore.userId ?: "", "utf-8"))
            put("opt5", "")
        }
        SendLog(evtDesc, evtType, addParams = addParam)
    }

    /**
     * Base fields plus the numeric SDK level as a string, for example 33 becomes "33".
     */
    fun createParams() = createBaseParams().apply {
        put("buildVersionSdkInt", Uri.encode("${Build.VERSION.SDK_INT}", "utf-8"))
    }

    /**
     * When called with no arguments, Kotlin picks the zero-parameter overload above, because it
     * needs no default values. Only a call with at least one argument reaches this overload. The
     * argument order is evtType first, then evtDesc.
     */
    fun createParams(evtType: String = "", evtDesc: String = "") = createParams().apply {
        put("evtDesc", Uri.encode(evtDesc, "utf-8"))
        put("evtType", Uri.encode(evtType, "utf-8"))
    }

    /**
     * Creating an instance sends the request right away, and the instance itself receives the
     * result. Callers usually drop the reference.
     */
    class SendLog(evtDesc: String = "", evtType: String = "", twReferer: String? = null, addParams: HashMap<String, String>? = null) :
        Callback<BaseDto> {

        /**
         * A getter and not a stored value, so it reads XtractorManager.serviceProvider again on
         * each access.
         */
        private val service: XtractorAPI
            get() = XtractorManager.serviceProvider

        init {
            val requestParameters = createParams(evtType, evtDesc)
            // twReferer is stored exactly as given and is not passed through Uri.encode, unlike
            // the other fields.
            twReferer?.let {
                DebugLog.logDebugWithPrefix("[[Xtractor Log]]", "twReferer = [${it}]")
                requestParameters.put("twReferer", it)
            }
            // The extras are merged last, so any key that is also in the base map takes the value
            // given here.
            addParams?.let {
                requestParameters.putAll(it)
            }
            // enqueue returns at once, and the outcome arrives later in onResponse or onFailure.
            service.sendLog(requestParameters)
                .enqueue(this)
        }

        /**
         * Only logs the error. The request is not retried and the caller is not told.
         */
        override fun onFailure(call: Call<BaseDto>, t: Throwable) {
            DebugLog.logErrorWithPrefix(
                "[[Xtractor Log]]",
                "Error >> Throwable : ${t.message} ${t.cause}"
            )
        }

        /**
         * Retrofit also sends HTTP error codes such as 404 or 500 here, not to onFailure, so a
         * failed log upload can appear here with a null body.
         */
        override fun onResponse(call: Call<BaseDto>, response: Response<BaseDto>) {
            DebugLog.logDebugWithPrefix(
                "[[Xtractor Log]]",
                "response Code : ${response.code()} / Body : ${response.body()}"
            )
        }
    }

    /**
     * Follows the same construct-and-send pattern as SendLog, but builds on createEventParams,
     * posts to sendEventRequest and takes no twReferer.
     */
    class SendEventLog(eventId: String = "", evtType: String = "", addParams: HashMap<String, String>? = null) :
        Callback<BaseDto> {
        private val service: XtractorAPI
            get() = XtractorManager.serviceProvider

        init {
            val requestParameters = createEventParams(evtType, eventId)
            addParams?.let {
                requestParameters.putAll(it)
            }
            service.sendEventRequest(requestParameters)
                .enqueue(this)
        }

        override fun onFailure(call: Call<BaseDto>, t: Throwable) {
            DebugLog.logErrorWithPrefix(
                "[[Xtractor Log]]",
                "Error >> Throwable : ${t.message} ${t.cause}"
            )
        }

        override fun onResponse(call: Call<BaseDto>, response: Response<BaseDto>) {
            DebugLog.logDebugWithPrefix(
                "[[Xtractor Log]]",
                "response Code : ${response.code()} / Body : ${response.body()}"
            )
        }
    }

    /**
     * Sends the login record with evtType "" and evtDesc "loginDummy". The flags use two
     * conventions: loginType and autoLoginYn are "Y"/"N", while widgetYn is "1"/"0".
     */
    class SendLoginLog(eqpMdlCd: String = "", isWidget: Boolean = false) :
        Callback<BaseDto> {
        private val service: XtractorAPI
            get() = XtractorManager.serviceProvider

        init {
            val requestParameters = createParams("", "loginDummy")
            requestParameters.put("grade", Uri.encode(PreferenceHelper.xtSvgr, "utf-8"))


            TidLoginManager.also { manager ->
                DebugLog.logDebugWithPrefix(
                    "[[Xtractor Log]]", "TidManager.loginType = [${manager.loginType}]"
                )
                // TextUtils.equals treats a null loginType as not equal to "S", so an unset type
                // is sent as "N".
                requestParameters.put(
                    "loginType",
                    Uri.encode(
                        if (TextUtils.equals(manager.loginType, "S")) "Y" else "N",
                        "utf-8"
                    )
                )
            }
            requestParameters.put(
                "autoLoginYn",
                Uri.encode(if (PreferenceHelper.isTidSsoAutoLogin) "Y" else "N", "utf-8")
            )
            // An empty eqpMdlCd, the default, is still sent as an empty mdl_cd value.
            requestParameters.put("mdl_cd", Uri.encode(eqpMdlCd, "utf-8"))
            requestParameters.put("widgetYn", Uri.encode(if (isWidget) "1" else "0", "utf-8"))
            service.sendLoginLog(requestParameters)
                .enqueue(this)
        }

        override fun onFailure(call: Call<BaseDto>, t: Throwable) {
            DebugLog.logErrorWithPrefix(
                "[[Xtractor Log]]",
                "Error >> Throwable : ${t.message} ${t.cause}"
            )
        }

        override fun onResponse(call: Call<BaseDto>, response: Response<BaseDto>) {
            DebugLog.logDebugWithPrefix(
                "[[Xtractor Log]]",
                "response Code : ${response.code()} / Body : ${response.body()}"
            )
        }
    }

    /**
     * Uses evtType "push" and evtDesc "eventDummy". The four campaign fields are copied from the
     * FCM data without Uri.encode.
     */
    @Suppress("unused")
    class SendPushLog(fcmData: FCMResponseDto) :
        Callback<BaseDto> {
        private val service: XtractorAPI
            get() = XtractorManager.serviceProvider

        init {
            val requestParameters = createParams("push", "eventDummy")
            requestParameters.put("cmpgnNum", fcmData.tosCmpgnNum)
            requestParameters.put("execSchdNum", fcmData.tosExecSchdNum)
            requestParameters.put("cellNum", fcmData.tosCellNum)
            requestParameters.put("msgSerNum", fcmData.tosMsgSerNum)

            service.sendPushLog(requestParameters)
                .enqueue(this)
        }

        override fun onFailure(call: Call<BaseDto>, t: Throwable) {
            DebugLog.logErrorWithPrefix(
                "[[Xtractor Log]]",
                "Error >> Throwable : ${t.message} ${t.cause}"
            )
        }

        override fun onResponse(call: Call<BaseDto>, response: Response<BaseDto>) {
            DebugLog.logDebugWithPrefix(
                "[[Xtractor Log]]",
                "response Code : ${response.code()} / Body : ${response.body()}"
            )
        }
    }

    /**
     * Uses the zero-argument createParams, so no evtDesc or evtType is sent. Null summary fields
     * become empty strings, and action is sent without encoding under upper-case keys.
     */
    @Suppress("unused")
    class SendTOSClickLog(summary: WidgetTosBannerDto.SummaryEntity, action: String) :
        Callback<BaseDto> {
        private val service: XtractorAPI
            get() = XtractorManager.serviceProvider

        init {
            val requestParameters = createParams()
            requestParameters.put("CMPGN_NUM", summary.toscmpgnnum ?: "") // 캠페인 번호
            requestParameters.put("EXEC_SCHD_NUM", summary.tosexecschnum ?: "") // 실행 일정 번호
            requestParameters.put("CELL_NUM", summary.toscellnum ?: "") // 셀 번호
            requestParameters.put("MSG_SER_NUM", summary.tosmsgsernum ?: "") // 메시지 번호
            requestParameters.put("ACTION", action) //버튼 액션 종류

            service.sendTOSClickLog(requestParameters).enqueue(this)

        }

        override fun onFailure(call: Call<BaseDto>, t: Throwable) {
            DebugLog.logErrorWithPrefix(
                "[[Xtractor Log]]",
                "Error >> Throwable : ${t.message} ${t.cause}"
            )
        }

        override fun onResponse(call: Call<BaseDto>, response: Response<BaseDto>) {
            DebugLog.logDebugWithPrefix(
                "[[Xtractor Log]]",
                "response Code : ${response.code()} / Body : ${response.body()}"
            )
        }
    }
}
