package com.weldano.minit.scene.vo

import android.text.TextUtils
import com.weldano.mpomr.data.MPOMRData
import ta.SmsUtil

/**
 * MPOMR 처리 결과
 */
class MPOMRResult(val type: Int, // 요청, 결과처리
           result: MPOMRData
) {

    val code: String // 결과값: 0(성공), 1401(기요청), 2101(파라미터오류), 2103(진위오류), 5001(시스템오류), 5002(DB오류)
    val message: String // 결과메시지
    private val notice: String // 결과JSON
    private val notiTitle: String // 결과제목
    private val notiMessage: String // 결과내용
    val freeCount: String // 쿠폰 차감 후 쿠폰 잔여 수
    val flatData: String // "99999(무제한)" OR "0(해지)" OR "정수값(MB)"
    private val userMDN: String?

    init {
        val code = result.getString("RC") // 결과코드
        this.code = code ?: ""

        val message = result.getString("RM") // 결과메시지
        this.message = message ?: ""

        val notice = result.getString("NOTICE") // 결과 NOTICE
        this.notice = notice ?: ""

        // A NOTICE of five characters or fewer counts as absent, so title and content stay empty
        // instead of being parsed.
        notiTitle = if (this.notice.isNotEmpty() && this.notice.length > 5) SmsUtil.parseJsonValue(this.notice, "TITLE") else ""
        notiMessage = if (this.notice.isNotEmpty() && this.notice.length > 5) SmsUtil.parseJsonValue(this.notice, "CONTENT") else ""

        var freeCount: String? = null
        // Only a success code carries FREE_CNT; any other code, or a missing count, gives "0".
        if (TextUtils.equals("0", this.code)) { // 성공일 경우, 쿠폰 잔여 수
            freeCount = result.getString("FREE_CNT") ?: "0"
        }
        this.freeCount = freeCount ?: "0"

        var flatData: String? = null
        // FLAT is read only on success; otherwise flatData is empty, which is distinct from the
        // "0(해지)" value.
        if (TextUtils.equals("0", this.code)) { // 성공일 경우, 데이터 수량
            flatData = result.getString("FLAT") ?: ""
        }
        this.flatData = flatData ?: ""

        var mdn: String? = ""
        // A non-success code leaves the MDN empty; success without USER_MDN leaves it null.
        if (TextUtils.equals("0", this.code)) { // 성공일 경우, 전화번호
            mdn = result.getString("USER_MDN")
        }
        userMDN = mdn
    }

    override fun toString(): String {
        return "Code :" + code + " , message : " + message + " , Notice : " + notice + " , NotiTitle : " + notiTitle + " , NotiMessage : " + notiMessage + " , FreeCount : " + freeCount + " , flatData : " + flatData + " , userMDN : " + userMDN
    }

    companion object {

        const val TYPE_INIT = 1
        const val TYPE_SEND_FINISH = 2

        const val RESULT_CODE_0 = "0" // 성공
        const val RESULT_CODE_1401 = "1401" // 기요청
        const val RESULT_CODE_2101 = "2101" // 파라미터 오류
        const val RESULT_CODE_2103 = "2103" // 진위 오류
        const val RESULT_CODE_5001 = "5001" // 시스템 오류
        const val RESULT_CODE_5002 = "5002" // DB 오류

        const val ERROR_CODE_NO_AUTH_LINE = "4000" // 권한 없는 회선
    }

}
