/*
 * Wraps a dotted numeric version and orders versions part by part as integers, padding missing
 * parts with zero. That makes 1.2 equal to 1.2.0 and places 1.9 below 1.10. Null or malformed
 * input becomes 0.0.0 in init, which lets the other methods call toInt without checks.
 */
package com.weldano.minit.utils

import kotlin.math.max

class AppVersion(inputVersion: String?) : Comparable<AppVersion> {
    val version: String

    init {
        if (inputVersion != null && inputVersion.matches("[0-9]+(\\.[0-9]+)*".toRegex())) {
            version = inputVersion
        } else {
            version = "0.0.0"
        }
    }

    /**
     * Stops at the first unequal part, so 2.0 is above 1.99.9.
     */
    override fun compareTo(that: AppVersion): Int {
        val thisParts = this.version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val thatParts = that.version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val length = max(thisParts.size, thatParts.size)
        for (i in 0..<length) {
            val thisPart = if (i < thisParts.size) thisParts[i].toInt() else 0
            val thatPart = if (i < thatParts.size) thatParts[i].toInt() else 0
            if (thisPart < thatPart) return -1
            if (thisPart > thatPart) return 1
        }
        return 0
    }

    override fun equals(that: Any?): Boolean {
        if (this === that) return true
        if (that == null) return false
        return if (AppVersion::class.java != that.javaClass) false else this.compareTo(that as AppVersion) == 0
    }

    override fun hashCode(): Int {
        return version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .map { it.toInt() }.dropLastWhile { it == 0 }.hashCode()
    }
}
