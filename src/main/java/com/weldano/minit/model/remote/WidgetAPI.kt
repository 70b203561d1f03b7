/*
 * Wraps the widget's server requests as builder-style classes, each running its configuration
 * block in init, so callbacks must be registered in that block before its call() fires the
 * request. BaseApi subclasses only supply the Retrofit Call through caller() and inherit response
 * handling, sometimes overriding it to store a session or to return JSON from SupportDataProvider.
 * WidgetBannerApi, Widget5gData and WidgetData each start several requests, keep partial results
 * in fields, and invoke their success callback only once every required piece is non-null. The
 * object's handler and runnable are shared by every Widget5gData instance for delayed switchable
 * retries, and removeRetryHandler cancels the one last scheduled.
 */
package com.weldano.minit.model.remote

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.Gson
import com.weldano.minit.model.dto.BalancesDto
import com.weldano.minit.model.dto.HomeNoticeDto
import com.weldano.minit.model.dto.LineInfoResult
import com.weldano.minit.model.dto.SessionDto
import com.weldano.minit.model.dto.UserAllCallLineDto
import com.weldano.minit.model.dto.WebLoginParams
import com.weldano.minit.model.dto.WelcomeMsgDto
import com.weldano.minit.model.dto.Widget5gStatusDto
import com.weldano.minit.model.dto.Widget5gSwitchableDataDto
import com.weldano.minit.model.dto.WidgetAdminBannerDto
import com.weldano.minit.model.dto.WidgetRemaindsDto
import com.weldano.minit.model.dto.WidgetTosBannerDto
import com.weldano.minit.model.network.WidgetNetworkManager
import com.weldano.minit.scene.vo.EntityInfo
import com.weldano.minit.scene.vo.Widget5gDataVo
import com.weldano.minit.scene.vo.WidgetBannerVo
import com.weldano.minit.scene.vo.WidgetDataVo
import com.weldano.minit.scene.widget.WidgetDataRepository
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.SupportDataProvider
import retrofit2.Call
import retrofit2.Response

object WidgetAPI {
    /**
     * Retry limit for the switchable poll: requests go out with reqCnt 0, 1, 2, 3, so at most four
     * requests and three retries, with at least 9000 ms of delay in total.
     */
    private const val RETRY_COUNT = 3
    private const val RETRY_DELAY_TIME : Long = 3000   // milliseconds

    /**
     * Assigned only when a retry is scheduled, so removeRetryHandler before any retry hits an
     * uninitialized lateinit, and the empty catch absorbs that.
     */
    private lateinit var mHandler: Handler
    private lateinit var mRunnable: Runnable

    /**
     * Each scheduled retry overwrites mHandler and mRunnable, so only the most recently posted
     * retry is removed here, whichever Widget5gData instance posted it.
     */
    fun removeRetryHandler(){
        try {
            mHandler.removeCallbacks(mRunnable)
        } catch (e: Exception) {
        }
    }

    /**
     * The body property is set before init runs, so a block that calls call() already has the
     * login parameters available to caller().
     */
    class WidgetLoginNewApi(private val body: WebLoginParams, block: (WidgetLoginNewApi).() -> Unit) : BaseApi<SessionDto>() {
        init { block() }

        override fun caller(): Call<SessionDto> {
            return widgetService.webTIDLoginNew(parameter = body)
        }

        override fun onResponse(call: Call<SessionDto>, response: Response<SessionDto>) {
            // Header values and the session carry credentials, so only header names and presence are logged.
            DebugLog.instance.logInfo("WidgetLoginNewApi -- Header :: " + response.headers().names() + " //Session :  " + (response.headers().get("session") != null))
            // Takes only the TWM cookie pair out of the set-cookie headers, keeping its
            // "TWM=" prefix; attributes after the first ';' are dropped.
            val session = response.headers().values("set-cookie").flatMap { it.split(";") }.find { it.trim().startsWith("TWM=") }
            // Overwrites the stored session only when a TWM cookie was found, so a login response
            // without one leaves the previous session in place.
            if (!TextUtils.isEmpty(session)) WidgetNetworkManager.session = session ?: ""
            DebugLog.instance.logDebug("WidgetLoginNewApi -- Widget Session : " + !WidgetNetworkManager.session.isNullOrEmpty())
            // The session is stored before the inherited handling runs, so success callbacks
            // already see the new value.
            super.onResponse(call, response)
        }
    }

    class SessionInformationApi(block: (SessionInformationApi).() -> Unit) : BaseApi<UserAllCallLineDto>() {
        init { block() }

        override fun caller(): Call<UserAllCallLineDto> {
            return widgetService.sessionInformation()
        }
    }

    class WidgetWelcomeApi(block: (WidgetWelcomeApi).() -> Unit) : BaseApi<WelcomeMsgDto>() {
        init { block() }

        override fun caller(): Call<WelcomeMsgDto> {
            return widgetService.welcomeMsg()
        }
    }

    /**
     * Not a BaseApi: it starts both banner requests and merges them, and the success callback gets
     * both results together in one WidgetBannerVo.
     */
    class WidgetBannerApi(block: (WidgetBannerApi).() -> Unit) {
        var adminBanner: WidgetAdminBannerDto? = null
        var tosBanner: WidgetTosBannerDto? = null

        private var successBlock: ((WidgetBannerVo.() -> Unit))? = null
        private var errorBlock: ((CommonError.() -> Unit))? = null

        init { block(this) }

        fun call() {
            // Both requests run independently and may finish in either order; checkBannerUpdate is
            // called after each and only the second arrival delivers. A TOS failure goes to
            // errorBlock and leaves tosBanner null, so no VO is delivered for that call.
            WidgetTosBannerApi {
                onDataReceived {
                    tosBanner = it
                    checkBannerUpdate()
                }
                onError {
                    errorBlock?.invoke(it)
                }
                call()
            }
            WidgetAdminBannerApi {
                onDataReceived {
                    adminBanner = it
                    checkBannerUpdate()
                }
                onError {
                    // 에러가 난 경우에도 VO 를 전달을 해야한다.
                    adminBanner = WidgetAdminBannerDto()
                    checkBannerUpdate()
                }
                call()
            }
        }

        /**
         * Both fields must be non-null, so the null checks make the !! below hold.
         */
        private fun checkBannerUpdate() {
            if (tosBanner == null || adminBanner == null) {
                DebugLog.instance.logDebugWithPrefix("[Widget]", "tosBanner is Null ? ${tosBanner == null}\nadminBanner : $adminBanner")
                return
            }
            successBlock?.invoke(WidgetBannerVo(tosBanner!!, adminBanner!!))
        }

        /**
         * Only stored here, so it must be set in the construction block before call() for results
         * to reach the caller.
         */
        fun onDataReceived(result: ((WidgetBannerVo.() -> Unit))) {
            successBlock = result
        }

        fun onError(block: CommonError.() -> Unit) {
            errorBlock = block
        }
    }

    private class WidgetTosBannerApi(block: (WidgetTosBannerApi).() -> Unit): BaseApi<WidgetTosBannerDto>() {
        init { block() }

        override fun caller(): Call<WidgetTosBannerDto> {
            return widgetService.widgetTosBanner("0014")
        }
    }

    private class WidgetAdminBannerApi(block: (WidgetAdminBannerApi).() -> Unit): BaseApi<WidgetAdminBannerDto>() {
        init { block() }

        override fun caller(): Call<WidgetAdminBannerDto> {
            return widgetService.widgetBanner("M000097")
        }
    }

    class WidgetRemains(val svcMgmtNum: String = "", val dataCode: String = "", val voiceCode: String = "", val smsCode: String = "", block: (WidgetRemains).() -> Unit) : BaseApi<WidgetRemaindsDto>() {
        init { block() }

        override fun caller(): Call<WidgetRemaindsDto> {
            return widgetService.widgetRemains(svcMgmtNum = svcMgmtNum, dataCode = dataCode, voiceCode = voiceCode, smsCode = smsCode)
        }

        override fun onResponse(call: Call<WidgetRemaindsDto>, response: Response<WidgetRemaindsDto>) {
            val supportProvider = SupportDataProvider.instance
            // When widgetDummy holds JSON, the network response is ignored and that JSON is parsed
            // as the DTO instead; Gson throws on malformed JSON.
            if(TextUtils.isEmpty(supportProvider.widgetDummy)){
                super.onResponse(call, response)
            } else {
                successBlock?.invoke(Gson().fromJson(supportProvider.widgetDummy, WidgetRemaindsDto::class.java))
            }
        }
    }

    class RealTimeBalances(val svcMgmtNum: String = "", block: (RealTimeBalances).() -> Unit) : BaseApi<BalancesDto>() {
        init { block() }

        override fun caller(): Call<BalancesDto> {
            return widgetService.realTimeBalances(svcMgmtNum = svcMgmtNum)
        }
        /**
         * Same widgetDummy switch as WidgetRemains, parsed as BalancesDto.
         */
        override fun onResponse(call: Call<BalancesDto>, response: Response<BalancesDto>) {
            val supportProvider = SupportDataProvider.instance
            if(TextUtils.isEmpty(supportProvider.widgetDummy)){
                super.onResponse(call, response)
            } else {
                successBlock?.invoke(Gson().fromJson(supportProvider.widgetDummy, BalancesDto::class.java))
            }
        }
    }

    /**
     * Requests the 5G status first, then polls the switchable data only when subscription is
     * possible, and delivers one Widget5gDataVo per path.
     */
    class Widget5gData(val svcMgmtNum: String, block: (Widget5gData).() -> Unit) {
        private var status: Widget5gStatusDto? = null
        private var switchable: Widget5gSwitchableDataDto? = null
        private var successBlock: ((Widget5gDataVo) -> Unit)? = null
        private var errorBlock: ((CommonError.() -> Unit))? = null
        /**
         * Number of switchable retries already scheduled; also sent to the server as reqCnt.
         */
        private var reqCount = 0

        init { block() }

        fun call() {
            Widget5gStatusApi(svcMgmtNum) {
                onDataReceived {
                    DebugLog.instance.logErrorWithPrefix("[Widget]", it.toString())
                    status = it
                    // TextUtils.equals returns false for a null value, so an empty or missing
                    // result list takes the else path and delivers the status with switchable
                    // still null.
                    if (TextUtils.equals(status?.result?.firstOrNull()?.scrbPsblYn, "Y")) {
                        retryWidget5gSwitchableApi()
                    } else {
                        successBlock?.invoke(Widget5gDataVo(status!!, switchable))
                    }

                }
                onError {
                    // These four codes are not reported as errors; the caller gets a VO with both
                    // parts null, while any other code goes to errorBlock.
                    when (it.code) {
                        ErrorCode.CODE_RCG0079,
                        ErrorCode.CODE_RCG0080,
                        ErrorCode.CODE_RCG0081,
                        ErrorCode.CODE_RCG0091 -> {
                            successBlock?.invoke(Widget5gDataVo(null, null))
                        }
                        else -> errorBlock?.invoke(it)
                    }
                }
                call()
            }
            // Runs once the status block returns, so a repeated call() on this instance starts the
            // retry count from zero.
            reqCount = 0
        }


        private fun retryWidget5gSwitchableApi(){
            // Holds only this attempt's response, so an earlier attempt's result never decides the
            // retry check.
            var switchabletemp: Widget5gSwitchableDataDto? = null
            Widget5gSwitchableApi( svcMgmtNum = svcMgmtNum, reqCnt = reqCount.toString()) {
                onDataReceived {
                    DebugLog.instance.logErrorWithPrefix("[Widget]", it.toString())
                    switchabletemp = it

                    // Retries while cnvtPsblYn is null or empty and fewer than three retries were
                    // made: with every reply empty, reqCount goes 0, 1, 2, 3 and the fourth reply
                    // is delivered as it is.
                    if(reqCount < RETRY_COUNT && switchabletemp?.result?.cnvtPsblYn.isNullOrEmpty()){
                        reqCount++
                        // The main looper, where Retrofit calls back on a device; off Android the
                        // callback thread has no looper.
                        mHandler = Handler(Looper.getMainLooper())
                        mRunnable = Runnable {
                            retryWidget5gSwitchableApi()
                        }
                        // The next attempt starts 3000 ms later with reqCount already incremented,
                        // so its reqCnt is the new value.
                        mHandler.postDelayed(mRunnable, RETRY_DELAY_TIME)
                    }else{
                        // A non-empty flag, or the retry limit, ends polling; status was set
                        // before polling began, so the !! on it holds.
                        switchable = it
                        successBlock?.invoke(Widget5gDataVo(status!!, switchable!!))
                    }

                }
                // A failure on any attempt ends polling and goes straight to errorBlock with no
                // further retry.
                onError {
                    errorBlock?.invoke(it)
                }
                call()
            }
        }

        fun onDataReceived(result: ((Widget5gDataVo) -> Unit)) {
            successBlock = result
        }

        fun onError(block: CommonError.() -> Unit) {
            errorBlock = block
        }

    }

    class GetHomeNoticeApi(block: (GetHomeNoticeApi).() -> Unit) : BaseApi<HomeNoticeDto>() {
        init {
            block()
            DebugLog.instance.logDebugWithPrefix("Leak","onCreate HomeNoticesApi")
        }

        override fun caller(): Call<HomeNoticeDto> {
            // Uses service rather than widgetService, unlike the other calls in this object.
            return service.getHomeNotice()
        }
    }

    /**
     * Combines the remaining-usage data for standardLine with the banners; each part can be
     * skipped through its flag, and an empty value is then put in its slot so the merge can still
     * finish.
     */
    class WidgetData(
            val standardLine: LineInfoResult?,
            val isRequestBalances: Boolean,
            val isRequestBanner: Boolean,
            block: (WidgetData).() -> Unit
    ) {
        private var widget5gData: Widget5gDataVo? = null
        private var widgetRemainds: WidgetRemaindsDto? = null
        private var banner: WidgetBannerVo? = null

        private var successBlock: ((WidgetDataVo) -> Unit)? = null
        private var errorBlock: ((CommonError.() -> Unit))? = null

        init { block() }

        /**
         * Called after each part arrives; only when both remains and banner are set does it
         * deliver, and standardLine may be null.
         */
        private fun checkWidgetUpdate() {
            if (widgetRemainds == null || banner == null) {
                DebugLog.instance.logDebugWithPrefix("[Widget]", "widgetRemainds is Null ? ${widgetRemainds == null}\n" +
                        "widget5gData is Null ? ${(widget5gData == null)}" +
                        "banner is Null ? ${banner == null}" +
                        "standardLine : $standardLine")
                return
            }
            successBlock?.invoke(WidgetDataVo(widgetRemainds!!, banner!!, standardLine))
        }

        /**
         * Maps each entity's skipId, with "ALL" becoming "DATA_SUM" and others kept, then joins
         * with commas: ALL and A1 give "DATA_SUM,A1"; a null list gives "".
         */
        private fun joinSkipId(entityList: ArrayList<EntityInfo>? = null): String {
            return entityList?.joinToString(
                    separator = ",",
                    transform = {
                        if (TextUtils.equals("ALL", it.skipId)) "DATA_SUM"
                        else if (TextUtils.equals("NULL", it.skipId)) "NULL"
                        else it.skipId
                    }
            ) ?: ""
        }

        fun call() {
            if (isRequestBalances) {
                val lineData = WidgetDataRepository.getEntityByStandardLine(standardLine)
                var dataCode = ""
                var voiceCode = ""
                var smsCode = ""
                // If the repository has no entities for this line, all three codes stay empty
                // strings.
                if (lineData != null) {
                    dataCode = joinSkipId(lineData.dataEntity)
                    voiceCode = joinSkipId(lineData.voiceEntity)
                    smsCode = joinSkipId(lineData.smsEntity)
                }
                // A null line sends an empty svcMgmtNum, which the response's number must then
                // equal for success.
                val svcMgmtNum = standardLine?.svcMgmtNum ?: ""
                WidgetRemains(svcMgmtNum, dataCode, voiceCode, smsCode) {
                    onDataReceived {
                        DebugLog.instance.logDebugWithPrefix("[Widget]", it.toString())
                        // 현재 svcMgmtNum 과 응답값으로 들어온 svcMgmtNum 이 일치해야만 성공이다.
                        val response = it
                        if (response.widgetRemaindsData != null) {
                            if (svcMgmtNum == response.widgetRemaindsData!!.svcMgmtNum) {
                                widgetRemainds = response
                                // The line info from the response is saved under the requested
                                // number before the merge check, so it is stored even if the
                                // banner never arrives.
                                WidgetDataRepository.saveEntityWithLine(svcMgmtNum, response.widgetRemaindsData!!.getLineInfoVo(svcMgmtNum))
                                checkWidgetUpdate()
                            } else {
                                // On mismatch widgetRemainds stays null, so checkWidgetUpdate can
                                // never deliver success for this call.
                                errorBlock?.invoke(CommonError(ErrorCode.CODE_WIDGET_DATA_ERROR, "현재 회선과 일치하지 않습니다."))
                            }
                        } else {
                            errorBlock?.invoke(CommonError(ErrorCode.CODE_WIDGET_DATA_ERROR, "위젯 데이터 오류"))
                        }
                    }
                    onError {
                        DebugLog.instance.logErrorWithPrefix("[Widget]", it.toString())
                        errorBlock?.invoke(it)
                    }
                    call()
                }

            } else {
                // An empty DTO fills the remains slot so the result depends only on the banner
                // part.
                widgetRemainds = WidgetRemaindsDto()
                checkWidgetUpdate()
            }

            if (isRequestBanner) {
                WidgetBannerApi {
                    onDataReceived {
                        DebugLog.instance.logDebugWithPrefix("[Widget]", this.toString())
                        banner = this
                        checkWidgetUpdate()
                    }

                    onError {
                        DebugLog.instance.logErrorWithPrefix("[Widget]", this.toString())
                        // 에러가 난 경우에도 VO 를 전달을 해야한다.
                        // 베너의 경우에는 명시적으로 에러로 처리하지않고, partial success 로 처리한다.
                        banner = WidgetBannerVo(null, null)
                        checkWidgetUpdate()
                    }
                    call()
                }
            } else {
                // Without a banner request both banner parts are null, and the merge waits only on
                // the remains.
                banner = WidgetBannerVo(null, null)
                checkWidgetUpdate()
            }
        }

        /**
         * Must be set in the construction block, before call(), because the skipped branches
         * deliver synchronously inside call().
         */
        fun onDataReceived(result: ((WidgetDataVo) -> Unit)) {
            successBlock = result
        }

        fun onError(block: CommonError.() -> Unit) {
            errorBlock = block
        }
    }

    class Widget5gStatusApi(var svcMgmtNum: String, block: (Widget5gStatusApi).() -> Unit) : BaseApi<Widget5gStatusDto>() {
        init { block() }

        override fun caller(): Call<Widget5gStatusDto> {
            return widgetService.widget5gStatus(svcMgmtNum = svcMgmtNum)
        }
    }

    class Widget5gSwitchableApi(var svcMgmtNum: String, val reqCnt : String = "0", block: (Widget5gSwitchableApi).() -> Unit) : BaseApi<Widget5gSwitchableDataDto>() {
        init { block() }

        override fun caller(): Call<Widget5gSwitchableDataDto> {
            // reqCnt carries Widget5gData's retry count as text, "0" on the first attempt.
            return widgetService.widget5gSwitchableData(svcMgmtNum = svcMgmtNum, reqCnt = reqCnt)
        }
    }
}
