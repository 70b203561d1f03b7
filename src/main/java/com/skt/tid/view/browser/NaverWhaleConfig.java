/*
 * Singleton config whose static block builds a one-element set from a fixed string and stores the
 * version parsed from "1.0".
 */
package com.skt.tid.view.browser;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class NaverWhaleConfig {

    @NotNull
    public static final NaverWhaleConfig instance = new NaverWhaleConfig();

    @NotNull
    public final static Version version;

    static {
        SetsKt.setOf("m5udwB9VgwhO_3ZYhSnsmOSMA9UlWh1xX3JDTh9-5Ds85pW8B7FzMAF6eBGIVfdEbeVtLBcRS8Ulw39ofzqLEA==");
        version = Version.PARSER.parse("1.0");
    }

}
