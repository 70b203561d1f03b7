/*
 * Turns an error into three display strings for a widget: a full-length message, a short one for
 * the 1x1 layout, and a short one for the 5G 1x1 layout. Each constructor looks up code-specific
 * text through three when-based private lookups and falls back to a default when a lookup returns
 * null. The CommonError constructor also tries the server body's msg before the default.
 * Maintenance codes can get a time range taken from the error body. The class is Serializable, so
 * the finished strings can be passed around as plain data.
 */
package com.weldano.minit.scene.vo

import android.text.TextUtils
import com.weldano.minit.model.remote.CommonError
import com.weldano.minit.model.remote.ErrorCode
import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import java.io.Serializable

class WidgetError : Serializable {
    /**
     * Both constructors assign all three fields with non-empty fallbacks, so after construction
     * none of them is left as the empty initial value.
     */
    var errorMessage: String = ""
    var errorMessageTo1x1: String = ""
    var errorMessageTo5G1x1: String = ""


    companion object{
        /**
         * These are the last fallback whenever a lookup returns null and no usable server message
         * exists.
         */
        private const val DEFAULT_ERROR_MSG = "서비스 점검 중입니다.\n잠시 후 다시 이용해 주세요."
        private const val DEFAULT_ERROR_MSG_1X1 = "서비스\n점검 중입니다."
    }

    /**
     * getErrorMessage is called here without a CommonError. CODE_WIDGET_DATA_ERROR therefore
     * always yields DEFAULT_ERROR_MSG, and maintenance codes never get a time range.
     */
    constructor(errorCode: ErrorCode) {
        DebugLog.instance.logDebugWithPrefix(
            "[Widget]",
            "errorCode = [" + errorCode + "]"
        )
        this.errorMessage = (getErrorMessage(errorCode)?:DEFAULT_ERROR_MSG)
        this.errorMessageTo1x1 = (getErrorMessageBy1x1(errorCode)?: DEFAULT_ERROR_MSG_1X1)
        this.errorMessageTo5G1x1=(getErrorMessageBy5G1x1(errorCode) ?: DEFAULT_ERROR_MSG_1X1)
    }

    constructor(error: CommonError) {
        DebugLog.instance.logDebugWithPrefix(
            "[Widget]",
            "error code = [" + error.code + "]"
        )
        // The order is: code-specific text, then the body's msg if it is non-empty, then the
        // default. For example, CODE_RCG0075 has no entry in getErrorMessage, so with body msg "X"
        // errorMessage becomes "X".
        this.errorMessage =
            getErrorMessage(error.code, error) ?: if (!TextUtils.isEmpty(error.body?.msg)) {
                error.body?.msg ?: DEFAULT_ERROR_MSG
            } else {
                DEFAULT_ERROR_MSG
            }
        // The 1x1 lookup ignores the body, so the body msg is used only for codes missing from
        // that lookup.
        this.errorMessageTo1x1 = getErrorMessageBy1x1(error.code) ?: if (!TextUtils.isEmpty(error.body?.msg)) {
            error.body?.msg?: DEFAULT_ERROR_MSG_1X1
        } else {
            DEFAULT_ERROR_MSG_1X1
        }
        //5G 위젯을 위해 에러 메시지 필요
        this.errorMessageTo5G1x1 = getErrorMessageBy5G1x1(error.code) ?: if (!TextUtils.isEmpty(error.body?.msg)) {
            error.body?.msg?: DEFAULT_ERROR_MSG_1X1
        } else {
            DEFAULT_ERROR_MSG_1X1
        }
    }

    /**
     * Returns null for unlisted codes so the caller's fallback chain continues. The embedded \n
     * breaks fit the text to the small layout.
     */
    private fun getErrorMessageBy1x1(errorCode: ErrorCode): String? {
        var message:String? = null
        when (errorCode){
            ErrorCode.CODE_WIDGET_LOAD_ERROR,ErrorCode.CODE_SYSTEM_INSPECTION,ErrorCode.CODE_BLN0001,ErrorCode.CODE_SRV0000 -> {
                message = "서비스\n점검 중입니다."
            }

            ErrorCode.CODE_BLN0002,ErrorCode.CODE_BLN0004,ErrorCode.CODE_BLN0006,ErrorCode.CODE_BLN0005,ErrorCode.CODE_ICAS3228,ErrorCode.CODE_BLN0003
                ,ErrorCode.CODE_BLN0007,ErrorCode.CODE_ATH3236
            -> {
                message = "서비스를 이용\n하실 수 없습니다."
            }
            ErrorCode.CODE_NETWORK_NOT_CONNECT -> {
                message = "네트워크\n연결필요"
            }
            ErrorCode.CODE_ROAMING -> {
                message = "로밍 중\n입니다"
            }
            ErrorCode.CODE_ICAS3235,ErrorCode.CODE_ATH0031 -> {
                message = "휴면계정"
            }
            ErrorCode.CODE_ATH0032 -> {
                message = "이용정지\n회선입니다"
            }
            ErrorCode.CODE_ATH1003 -> {
                message = "로그인 허용\n횟수 초과"
            }
            ErrorCode.CODE_ONLY_SKT_MOBILE -> {
                message = "모바일 상품만\n이용 가능합니다.\n"
            }
            ErrorCode.CODE_WIDGET_DATA_ERROR -> {
                message = "위젯 데이터\n오류"
            }
            else -> {}
        }
        return message
    }

    /**
     * Covers every code of the 1x1 lookup plus RCG codes and the 5G time-pass codes. Some texts
     * differ from the 1x1 version, such as roaming without a line break, so an edit to one lookup
     * does not carry over to the other.
     */
    private fun getErrorMessageBy5G1x1(errorCode: ErrorCode): String? {
        var message:String? = null
        when (errorCode){
            ErrorCode.CODE_WIDGET_LOAD_ERROR,ErrorCode.CODE_SYSTEM_INSPECTION,ErrorCode.CODE_BLN0001,ErrorCode.CODE_SRV0000
                ,ErrorCode.CODE_RCG0097,ErrorCode.CODE_RCG0098,ErrorCode.CODE_RCG0084,ErrorCode.CODE_RCG0085,ErrorCode.CODE_RCG0086,
                ErrorCode.CODE_RCG0087,ErrorCode.CODE_RCG0088,ErrorCode.CODE_RCG0089,ErrorCode.CODE_RCG0071

            -> {
                message = "서비스\n점검 중입니다."
            }

            ErrorCode.CODE_BLN0002,ErrorCode.CODE_BLN0004,ErrorCode.CODE_BLN0006,ErrorCode.CODE_BLN0005,ErrorCode.CODE_ICAS3228,ErrorCode.CODE_BLN0003
                ,ErrorCode.CODE_BLN0007,ErrorCode.CODE_ATH3236,ErrorCode.CODE_RCG0090,ErrorCode.CODE_RCG0072
            -> {
                message = "서비스를\n이용하실 수\n없습니다."
            }
            ErrorCode.CODE_NETWORK_NOT_CONNECT -> {
                message = "네트워크\n연결필요"
            }
            ErrorCode.CODE_ROAMING -> {
                message = "로밍 중입니다"
            }
            ErrorCode.CODE_ICAS3235,ErrorCode.CODE_ATH0031 -> {
                message = "휴면계정"
            }
            ErrorCode.CODE_ATH0032,ErrorCode.CODE_RCG0073,ErrorCode.CODE_RCG0074 -> {
                message = "이용정지\n회선입니다"
            }
            ErrorCode.CODE_ATH1003 -> {
                message = "로그인 허용\n횟수 초과"
            }
            ErrorCode.CODE_ONLY_SKT_MOBILE -> {
                message = "모바일 상품만\n이용 가능합니다.\n"
            }
            ErrorCode.CODE_IS_NOT_TIME_5G,ErrorCode.CODE_RCG0079,ErrorCode.CODE_RCG0080,ErrorCode.CODE_RCG0081,ErrorCode.CODE_RCG0091 -> {
                message = "5GX 0\n요금제 전용"
            }

            ErrorCode.CODE_RCG0094 -> {
                message = "데이터 시간권\n미설정"
            }

            ErrorCode.CODE_RCG0075,ErrorCode.CODE_RCG0076,ErrorCode.CODE_RCG0092 -> {
                message = "데이터 시간권\n소진"
            }
            else -> {}
        }
        return message
    }

    /**
     * commonError defaults to null. Only the data-error and maintenance branches read it.
     */
    private fun getErrorMessage(errorCode: ErrorCode, commonError: CommonError? = null): String? {
        DebugLog.instance.logDebugWithPrefix(
            "[Widget]",
            "errorCode = [" + errorCode + "], commonError = [" + commonError + "]"
        )
        var message: String? = null
        when (errorCode) {
            ErrorCode.CODE_BLN0002 -> {
                message = "잔여량 조회 서비스를 이용하실 수 없습니다\n당월 혹은 전월에 기존 요금제로 재 변경한 이력이 있습니다."
            }
            ErrorCode.CODE_BLN0004,ErrorCode.CODE_BLN0006,ErrorCode.CODE_BLN0007 -> {
                message = "잔여량 조회 서비스를 이용하실 수 없습니다\n잔여량 조회 가능 항목이 없습니다."
            }
            ErrorCode.CODE_BLN0001 -> {
                message = "잠시 후 다시 이용해 주세요\n안정적으로 실시간 조회하실 수 있도록\n조회 횟수를 제한합니다."
            }
            ErrorCode.CODE_BLN0003, ErrorCode.CODE_ATH3236,ErrorCode.CODE_ATH0032 -> {
                message = "잔여량 조회 서비스를 이용하실 수 없습니다.\n당월 혹은 전월에 정지 이력이 있습니다."
            }
            ErrorCode.CODE_BLN0005 -> {
                message = "잔여량 조회 서비스를 이용하실 수 없습니다.\n본인이 법정대리인으로 등록된 자녀 회선이 아닙니다."
            }
            ErrorCode.CODE_ICAS3228 -> {
                message = "잔여량 조회 서비스를 이용하실 수 없습니다.\n고객보호 비밀번호가 설정된 경우 위젯을 이용하실 수 없습니다."
            }

            ErrorCode.CODE_ATH0031,ErrorCode.CODE_ICAS3235 -> {
                message = "잔여량 조회 서비스를 이용하실 수 없습니다.\n장기간 이용하지 않아 아이디가 휴면 상태입니다."
            }
            ErrorCode.CODE_ATH1003 -> {
                message = "1일 로그인 허용 횟수를\n초과하셔서 금일 24시까지\nT world 이용이 불가합니다."
            }
            ErrorCode.CODE_WIDGET_DATA_ERROR -> {
                // Returns directly instead of through message. A non-null result here means the
                // constructor never consults body msg for this code.
                return if (commonError!= null && commonError.message.isNotEmpty()) commonError.message else DEFAULT_ERROR_MSG
            }
            ErrorCode.CODE_WIDGET_LOAD_ERROR -> {//위젯 로딩중 에러가 발생한 경우..
                message = DEFAULT_ERROR_MSG
            }
            ErrorCode.CODE_ROAMING -> {
                message = "T로밍 중에는 사용하실 수 없습니다.\n로밍 중 와이파이 연결\n또는 국내 환경에서 이용해 주세요."
            }
            ErrorCode.CODE_NETWORK_NOT_CONNECT -> {
                message = "현재 데이터 네트워크 차단 상태입니다.\n차단해제 또는 와이파이 설정 후 이용해 주세요."
            }
            ErrorCode.CODE_ONLY_SKT_MOBILE -> {
                message = "SK텔레콤 모바일 요금제를 이용 중인 고객님만 이용하실 수 있습니다."
            }
            // These codes start from DEFAULT_ERROR_MSG. The text is extended only when a
            // CommonError with a body is passed.
            ErrorCode.CODE_SYSTEM_INSPECTION, ErrorCode.CODE_SRV0000-> {    //점검 시 텍스트 완성하기
                message = DEFAULT_ERROR_MSG
                if(commonError!=null) {
                    // This is only logged. With a null body the string is "null" and nothing else
                    // changes.
                    val bodyStr = commonError.body.toString()   //로그 용도 개발자용
                    DebugLog.instance.logDebugWithPrefix(
                        "[Widget]",
                        "errorCode = [" + errorCode + "], body = [" + bodyStr + "]"
                    )
                    // The range is appended only when both fromDtm and toDtm are positive; if
                    // either is zero, the plain default remains. The result is DEFAULT_ERROR_MSG,
                    // then a newline, then from + "~" + to, each formatted with the pattern "yyyy.
                    // M. d HH:mm".
                    if (commonError.body != null && commonError.body!!.fromDtm > 0L && commonError.body!!.toDtm > 0L) {
                        message = DEFAULT_ERROR_MSG + "\n"
                        message += AppUtils.formatTime(commonError.body!!.fromDtm, "yyyy. M. d HH:mm")
                        message += "~"
                        message += AppUtils.formatTime(commonError.body!!.toDtm, "yyyy. M. d HH:mm")
                    }
                }
            }
            else -> {}
        }
        // Null here tells the constructor to fall back to the body msg or the default.
        return message
    }
}
