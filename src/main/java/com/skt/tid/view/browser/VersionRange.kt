/*
 * Checks a version against a lower bound only. isSatisfiedBy passes when minVersion is null or not
 * above the parsed string; for example, a minimum of 1.2 accepts "1.10".
 */
package com.skt.tid.view.browser

class VersionRange(val minVersion: Version?, maxVersion: Version?) {

    fun isSatisfiedBy(version: String): Boolean {
        val versionParsed = Version.PARSER.parse(version)
        return !(minVersion != null && minVersion.compareTo(versionParsed) > 0)
    }

    override fun toString(): String {
        if (minVersion == null) {
            return "any version"
        }
        return "$minVersion or higher"
    }

    companion object {

        val ANY = VersionRange(null, null)
    }

}
