/*
 * Returns true only when the first flag holds together with at least one of the other two.
 */
package com.weldano.ailayer.features.main

object BooleanOrCombiner {

    fun combine(
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean
    ): Boolean = (firstFlag && secondFlag) || (firstFlag && thirdFlag)
}
