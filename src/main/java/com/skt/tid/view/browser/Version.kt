/*
 * Holds a version as an array of numbers and orders versions numerically. The parser keeps only
 * the digit runs of a string and drops trailing zeros, so "1.2.0" and "1.2" compare equal.
 */
package com.skt.tid.view.browser

class Version(val numericParts: LongArray) : Comparable<Version> {

    class VersionParser internal constructor() {
        fun parse(versionString: String?): Version {
            if (versionString == null) {
                return Version(LongArray(0))
            }
            // Splitting on non-digit runs turns "v1.2-beta" into ["", "1", "2", ""]. Empty pieces
            // are skipped below, which leaves unused zero slots at the end of numericParts.
            val parts = versionString.split("[^0-9]+".toRegex()).toTypedArray()
            val numericParts = LongArray(parts.size)
            var i = 0
            for (part in parts) {
                if (part.isNotEmpty()) {
                    numericParts[i++] = part.toLong()
                }
            }
            // drop trailing zero parts
            while (--i >= 0 && numericParts[i] <= 0) {

            }
            // After the loop, i indexes the last non-zero part. For [1, 2, 0], i ends at 1 and two
            // parts are copied; "", "0" and "0.0" leave i at -1 and give an empty array.
            val clearedNumericParts = LongArray(i + 1)
            System.arraycopy(numericParts, 0, clearedNumericParts, 0, i + 1)
            return Version(clearedNumericParts)
        }
    }

    /**
     * Compares the shared prefix part by part, and if it matches, the longer array is greater: 1.2
     * < 1.2.1, and 1.10 > 1.9 because 10 > 9.
     */
    override fun compareTo(other: Version): Int {
        for (i in 0 until numericParts.size) {
            if (i >= other.numericParts.size) {
                break
            }
            val a = numericParts[i]
            val b = other.numericParts[i]
            val comparisonResult = compareLong(a, b)
            if (comparisonResult != 0) {
                return comparisonResult
            }
        }
        return compareInt(numericParts.size, other.numericParts.size)

    }

    private fun compareLong(a: Long, b: Long): Int {
        return if (a < b) -1 else if (a > b) 1 else 0
    }

    private fun compareInt(a: Int, b: Int): Int {
        return if (a < b) -1 else if (a > b) 1 else 0
    }

    override fun equals(any: Any?): Boolean {
        if (this === any) {
            return true
        }
        if (any == null || any !is Version) {
            return false
        }
        return compareTo(any) == 0
    }

    override fun hashCode(): Int {
        var result = 0
        for (part in numericParts) {
            result = result * 92821 + part.toInt()
        }
        return result
    }

    override fun toString(): String {
        return if (numericParts.isEmpty()) {
            "0"
        } else {
            val builder = StringBuilder()
            builder.append(numericParts[0])
            for (i in 1 until numericParts.size) {
                builder.append('.').append(numericParts[i])
            }
            builder.toString()
        }
    }

    companion object {
        @JvmField
        val PARSER = VersionParser()
    }

}
