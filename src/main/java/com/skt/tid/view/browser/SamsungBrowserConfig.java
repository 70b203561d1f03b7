/*
 * Singleton config whose static block builds a one-element set from a fixed string and stores the
 * version parsed from "4.0".
 */
package com.skt.tid.view.browser;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class SamsungBrowserConfig {

    @NotNull
    public static final SamsungBrowserConfig instance = new SamsungBrowserConfig();

    @NotNull
    public final static Version version;

    static {
        SetsKt.setOf("ABi2fbt8vkzj7SJ8aD5jc4xJFTDFntdkMrYXL3itsvqY1QIw-dZozdop5rgKNxjbrQAd5nntAGpgh9w84O1Xgg==");
        version = Version.PARSER.parse("4.0");
    }

}
