package com.weldano.minit.model.remote

import android.text.TextUtils

/**
 * Lookup matches the code string, not the constant name. Renaming a constant is harmless, but
 * changing a string changes which server code maps to it.
 */
enum class ErrorCode(val code: String) {
    CODE_NETWORK_ERROR("CODE_NETWORK_ERROR"),
    CODE_SYSTEM_INSPECTION("BFF0006"),

    CODE_SRV0000("SRV0000"),

    /*
     * atms 로그인
     */
    CODE_ATH0030("ATH0030"),
    CODE_ATH0031("ATH0031"),
    CODE_ATH0032("ATH0032"),
    CODE_ATH0033("ATH0033"),

    CODE_ATH3171("ATH3171"),
    CODE_ATH3172("ATH3172"),
    CODE_ATH3173("ATH3173"),
    CODE_ATH3174("ATH3174"),
    CODE_ATH3175("ATH3175"),
    CODE_ATH3176("ATH3176"),
    CODE_ATH3177("ATH3177"),
    CODE_ATH3178("ATH3178"),
    CODE_ATH3179("ATH3179"),
    CODE_ATH3180("ATH3180"),
    CODE_NPKI_PWD_NO_SAME("NPKI_PWD_NO_SAME"),
    CODE_ATH0011("ATH0011"),
    // new 인증 이관
    CODE_ATH1003("ATH1003"),
    CODE_ATH3236("ATH3236"),

    CODE_ICAS3228("ICAS3228"),
    CODE_ICAS3235("ICAS3235"),

    /*
     * 회선 관련
     */
    CODE_BLN0001("BLN0001"),
    CODE_BLN0002("BLN0002"),
    CODE_BLN0003("BLN0003"),
    CODE_BLN0004("BLN0004"),
    CODE_BLN0005("BLN0005"),
    CODE_BLN0006("BLN0006"),
    CODE_BLN0007("BLN0007"),
    CODE_BFF0031("BFF0031"),

    /*
     * pass 재발급 관련
     */
    CODE_RCG0090("RCG0090"),
    CODE_RCG0091("RCG0091"),
    CODE_RCG0092("RCG0092"),
    CODE_RCG0093("RCG0093"),
    CODE_RCG0094("RCG0094"),
    CODE_RCG0095("RCG0095"),
    CODE_RCG0096("RCG0096"),
    CODE_RCG0097("RCG0097"),
    CODE_RCG0098("RCG0098"),


    /*
     * 미성년자 실명인증
     */
    //미성년자 실명인증 요청 실패
    CODE_RCG0072("RCG0072"),
    //미성년자 실명인증 요청 정보 이상(MDN)
    CODE_RCG0073("RCG0073"),
    //미성년자 실명인증 요청 정보 이상(생년월일)
    CODE_RCG0074("RCG0074"),
    //미성년자 실명인증 방법 부적합.
    CODE_RCG0075("RCG0075"),
    // 미성년자 요청정보 없음.
    CODE_RCG0076("RCG0076"),
    CODE_RCG0077("RCG0077"),
    // only SKT 미성년자
    CODE_RCG0078("RCG0078"),
    // 법정 대리인 없음.
    CODE_RCG0079("RCG0079"),
    //정보이용 동의 의뢰 에러
    CODE_RCG0080("RCG0080"),
    //[미성년자] 미성년자 법정대리인 정보 미존재
    CODE_RCG0081("RCG0081"),
    //pass auth 토큰 정보 없음
    CODE_RCG0082("RCG0082"),
    CODE_RCG0083("RCG0083"),
    //이름 오류
    CODE_RCG0084("RCG0084"),

    CODE_RCG0085("RCG0085"),
    //인증거부
    CODE_RCG0086("RCG0086"),

    CODE_RCG0087("RCG0087"),
    // NICE 본인인증 실패
    CODE_RCG0088("RCG0088"),

    CODE_RCG0089("RCG0089"),


    /*
    * 명의변경
    */

    CODE_RCG0071("RCG0071"),

    CODE_IS_NOT_TIME_5G("CODE_IS_NOT_TIME_5G"),
    API_ERROR("API_ERROR"),
    CODE_NETWORK_NOT_CONNECT("CODE_NETWORK_NOT_CONNECT"),
    CODE_ROAMING("CODE_ROAMING"),
    CODE_ONLY_SKT_MOBILE("CODE_ONLY_SKT_MOBILE"),

    CODE_WIDGET_LOAD_ERROR("CODE_WIDGET_LOAD_ERROR"),

    CODE_WIDGET_DATA_ERROR("CODE_WIDGET_DATA_ERROR"),



    CODE_GENERAL_ERROR("CODE_GENERAL_ERROR");


    companion object {

        /**
         * Linear scan in declaration order. A duplicate code string resolves to the first match,
         * and an unknown code returns null, which callers must handle. Client-side values such as
         * "API_ERROR" also match if a server sends them.
         */
        fun getErrorCode(value: String): ErrorCode? {

            for (v in ErrorCode.values()) {
                if (TextUtils.equals(v.code, value))
                    return v
            }

            return null
        }
    }
}
