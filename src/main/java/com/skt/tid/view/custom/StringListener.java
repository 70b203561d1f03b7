package com.skt.tid.view.custom;

import org.jetbrains.annotations.NotNull;

/**
 * 문자열을 전달받고, 별도 반환값이 없는 함수형 인터페이스
 */
public interface StringListener {

    /**
     * value is declared non-null, so implementations need not check for null.
     */
    void onValue(@NotNull String value);

}
