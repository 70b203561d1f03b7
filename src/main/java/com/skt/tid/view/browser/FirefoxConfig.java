/*
 * Singleton config whose static block builds a one-element set from a fixed string and stores the
 * version parsed from "57".
 */
package com.skt.tid.view.browser;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class FirefoxConfig {

    @NotNull
    public static final FirefoxConfig instance = new FirefoxConfig();

    @NotNull
    public final static Version version;

    static {
        SetsKt.setOf("2gCe6pR_AO_Q2Vu8Iep-4AsiKNnUHQxu0FaDHO_qa178GByKybdT_BuE8_dYk99G5Uvx_gdONXAOO2EaXidpVQ==");
        version = Version.PARSER.parse("57");
    }

}
