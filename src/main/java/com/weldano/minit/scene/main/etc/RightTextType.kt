package com.weldano.minit.scene.main.etc

/**
 * 상태별 우측 텍스트 정보
 */
enum class RightTextType(
    val isVisibleRightTextLine : Boolean,           // 우측 텍스트 가시화 여부
    val rightHighlightTextColor : String,           // 우측 텍스트 하이라이트 부분 컬러
    val isRightHighlightTextBold : Boolean          // 우측 텍스트 하이라이트 부분 굵은 글씨 적용 여부
){
    /**
     * Only status -1 maps here. It is the one hidden type with a black, non-bold highlight.
     */
    TYPE_ELSE_HIDDEN(false, "#000000",false),
    TYPE_0_LOGOUT(false, "#4130df",true),
    TYPE_1_DEFAULT(false, "#4130df",true),
    TYPE_2_NOT_REGISTER_LINES(true, "#4130df",true),
    TYPE_3_NOT_HAVE_LINES(false, "#4130df",true),
    TYPE_4_PPS_ONLY_WIRE(true, "#4130df",true),
    TYPE_5_PPS_SELECTED_WIRE(true, "#000000",false);

    companion object {
        /**
         * 상태값에 대한 enum 가져오기
         */
        fun fromStatus(status : Int) : RightTextType {
            // Statuses outside -1..5 fall back to TYPE_0_LOGOUT, not TYPE_ELSE_HIDDEN.
            return when(status) {
                -1 -> TYPE_ELSE_HIDDEN
                0 -> TYPE_0_LOGOUT
                1 -> TYPE_1_DEFAULT
                2 -> TYPE_2_NOT_REGISTER_LINES
                3 -> TYPE_3_NOT_HAVE_LINES
                4 -> TYPE_4_PPS_ONLY_WIRE
                5 -> TYPE_5_PPS_SELECTED_WIRE
                // NOT FIT CASE
                else -> {
                    TYPE_0_LOGOUT
                }
            }
        }
    }

}
