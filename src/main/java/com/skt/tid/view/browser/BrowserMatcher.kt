/*
 * Filters browsers by exact package name, signature flag and minimum version. The companion holds
 * preset matchers for four browsers, each in a signed form with a version floor and an unsigned
 * any-version BLACKLIST form; both are UrlFilters, so they can be grouped with AnyMatcher.
 */
package com.skt.tid.view.browser

class BrowserMatcher internal constructor(private val packageName: String, private val requireSignature: Boolean, private val versionRange: VersionRange) : UrlFilter {

    /**
     * requireSignature is compared for equality, so a matcher built with false accepts only
     * unsigned descriptors, not both kinds. The version must also be at or above the range
     * minimum.
     */
    override fun accept(descriptor: BrowserDescriptor): Boolean {
        return (packageName == descriptor.packageName && requireSignature == descriptor.signed
                && versionRange.isSatisfiedBy(descriptor.version))
    }

    companion object {

        /**
         * Signed Chrome at or above ChromeConfig.version.
         */
        val CHROME = BrowserMatcher("com.android.chrome", true,
                VersionRange(ChromeConfig.version, null))

        val CHROME_BLACKLIST = BrowserMatcher("com.android.chrome", false, VersionRange.ANY)

        val FIREFOX = BrowserMatcher("org.mozilla.firefox", true,
                VersionRange(FirefoxConfig.version, null))

        val FIREFOX_BLACKLIST = BrowserMatcher("org.mozilla.firefox", false, VersionRange.ANY)

        val SAMSUNG_BLACKLIST = BrowserMatcher("com.sec.android.app.sbrowser", false, VersionRange.ANY)

        val SAMSUNG_BROWSER = BrowserMatcher("com.sec.android.app.sbrowser", true,
                VersionRange(SamsungBrowserConfig.version, null))

        val WHALE_BLACKLIST = BrowserMatcher("com.naver.whale", false, VersionRange.ANY)

        val NAVER_WHALE = BrowserMatcher("com.naver.whale", true,
                VersionRange(NaverWhaleConfig.version, null))
    }
}
