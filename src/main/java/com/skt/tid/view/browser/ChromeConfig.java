/*
 * Singleton config whose static block builds a one-element set from a fixed string and stores the
 * version parsed from "45".
 */
package com.skt.tid.view.browser;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class ChromeConfig {

    @NotNull
    public static final ChromeConfig instance = new ChromeConfig();

    @NotNull
    public final static Version version;

    static {
        SetsKt.setOf("7fmduHKTdHHrlMvldlEqAIlSfii1tl35bxj1OXN5Ve8c4lU6URVu4xtSHc3BVZxS6WWJnxMDhIfQN0N0K2NDJg==");
        version = Version.PARSER.parse("45");
    }

}
