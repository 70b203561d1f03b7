/*
 * Combines filters with OR: accept returns true at the first matcher that accepts, and false if
 * none does or none were given.
 */
package com.skt.tid.view.browser

class AnyMatcher(vararg matchers: UrlFilter) : UrlFilter {

    val matchers: List<UrlFilter> = listOf(*matchers)

    override fun accept(descriptor: BrowserDescriptor): Boolean {
        for (matcher in matchers) {
            if (matcher.accept(descriptor)) {
                return true
            }
        }
        return false
    }
}
