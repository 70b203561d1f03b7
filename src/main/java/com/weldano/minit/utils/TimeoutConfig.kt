/*
 * Holds a default timeout of 10*1000 on the dev server and 60*1000 otherwise, plus a cached time
 * set through setCachedTime.
 */
package com.weldano.minit.utils

object TimeoutConfig {
    private var cachedTime:Long = 0
    private val defaultTimeout: Long = if (AppUtils.isDevServer()) 10*1000 else 60*1000
    private val pendingList:MutableList<Any> = ArrayList()

    private var errorCode:Int = -1000

    fun setCachedTime(cachedTime: Long) {
        this.cachedTime = cachedTime
    }
}
