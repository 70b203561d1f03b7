/*
 * Writes tagged Logcat output at debug, info, warn, error and verbose levels, and frames most
 * messages with border lines and the two stack frames that led to the call. Every public log
 * method checks the shared debuggable flag, which starts false, so nothing prints until
 * setDebuggable(true) runs. The framed methods go through wrapMessage, which calls callerTrace,
 * which uses findCallerIndex to skip this object's own frames. setStartTime and logElapsed share
 * startTime and lastTime to print running timings.
 */
package com.weldano.minit.utils

import android.util.Log

object DebugLog {
    /** The object itself, for callers that reach it as `DebugLog.instance`. */
    val instance: DebugLog get() = this
    private var lastTime: Long = 0
    private var startTime: Long = 0
    private val borderLine: String =
        "────────────────────────────────────────────────────────"
    private val dashLine: String =
        "┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄"
    private var debuggable: Boolean? = false
    private var debuggableBackup: Boolean? = false

    private val tag = "T-World"
    private val stackOffset = 5

    /**
     * Each caller here passes true, so every wrapped message is framed between border lines, with
     * the caller trace and a dashed line above it. trimMargin strips the indentation up to each
     * '|' and drops the blank last line.
     */
    private fun wrapMessage(msg: String, prefix: String, isUsePreFix: Boolean): String {
        var wrappedMsg = msg
        if (isUsePreFix) {
            wrappedMsg = """$prefix $borderLine
               |${callerTrace(prefix)}
               |$prefix $dashLine
               |$prefix $msg
               |$prefix $borderLine
            """.trimMargin()
        }
        return wrappedMsg
    }

    private fun simpleClassName(fqcn: String): String {
        return fqcn.substring(fqcn.lastIndexOf(".") + 1)
    }

    /**
     * Scans from stackOffset and returns the index just before the first frame whose class is not
     * this object, so index+1 is the first outside frame. Returns -1 when no such frame is found.
     */
    private fun findCallerIndex(trace: Array<StackTraceElement>): Int {
        for (i in stackOffset until trace.size) {
            if (trace[i].className != this.javaClass.name) {
                return i - 1
            }
        }
        return -1
    }

    private fun callerTrace(prefix: String): String {
        val trace = Thread.currentThread().stackTrace
        val callerIdx = findCallerIndex(trace)
        // This is normally 2, which gives the first frame outside this object and the frame that
        // called it.
        val entryCount =
            if (callerIdx + 2 > trace.size) trace.size - callerIdx - 1 else 2 // line 수

        var indent = ""

        val builder = StringBuilder()
        // Prints the outer frame first, then the nearer one indented three more spaces. Only the
        // first line gets a newline, because the template adds the one after the last.
        for (i in entryCount downTo 1) {
            val targetIdx = callerIdx + i
            if (targetIdx < trace.size) {
                builder.apply {
                    append(prefix)
                    append(indent)
                    append(simpleClassName(trace[targetIdx].className))
                    append(".")
                    append(trace[targetIdx].methodName)
                    append(" ")
                    append(" ")
                    append("(")
                    append(trace[targetIdx].fileName)
                    append(":")
                    append(trace[targetIdx].lineNumber)
                    append(")")
                    if (i == entryCount) {
                        append("\n")
                    }
                }
                indent += "   "
            }
        }

        return builder.toString()
    }

    fun logDebug(msg: String?) {
        if (debuggable == true && msg != null) {
            Log.d(tag, wrapMessage(msg, "", true))
        }
    }

    fun logDebugWithPrefix(prefix: String, msg: String) {
        if (debuggable == true) {
            Log.d(tag, wrapMessage(msg, prefix, true))
        }
    }

    fun logException(exception: Exception?) {
        if (debuggable == true && exception != null && exception.message != null) {
            // This output is unframed: the caller trace, then the message. An exception whose
            // message is null prints nothing.
            Log.e(tag, "${callerTrace("")} ${exception.message}")
        }
    }

    fun logError(msg: String?) {
        if (debuggable == true && msg != null) {
            Log.e(tag, wrapMessage(msg, "", true))
        }
    }

    fun logErrorWithPrefix(prefix: String, msg: String) {
        if (debuggable == true) {
            Log.e(tag, wrapMessage(msg, prefix, true))
        }
    }

    fun logVerbose(msg: String?) {
        if (debuggable == true) {
            Log.v(tag, "-->  $msg")
        }
    }

    fun logInfo(msg: String?) {
        if (debuggable == true && msg != null) {
            Log.i(tag, wrapMessage(msg, "", true))
        }
    }

    fun logInfoWithPrefix(prefix: String, msg: String) {
        if (debuggable == true) {
            Log.i(tag, wrapMessage(msg, prefix, true))
        }
    }

    fun setDebuggable(debuggable: Boolean) {
        // When AppUtils.isFeatureEnabled() is true, the argument is ignored and logging stays off.
        DebugLog.debuggable = if (AppUtils.isFeatureEnabled()) false else debuggable
    }

    fun setStartTime(value: Long) {
        startTime = value
        // Resetting lastTime as well makes the first logElapsed interval start at startTime.
        lastTime = startTime
    }

    fun logElapsed(msg: String) {
        if (debuggable == true) {
            val cTime = System.currentTimeMillis()
            // Both figures are differences of System.currentTimeMillis() values. With startTime
            // 1000, lastTime 1500 and now 2300, the line reads [1300s][800s]. Before setStartTime
            // is called, both count from 0.
            Log.i(tag, "~~>[${(cTime - startTime)}s][${(cTime - lastTime)}s] : $msg")
            lastTime = cTime
        }
    }

    fun logWarn(msg: String?) {
        if (debuggable == true && msg != null) {
            Log.w(tag, wrapMessage(msg, "", true))
        }
    }

    fun logWarnWithPrefix(prefix: String, msg: String) {
        if (debuggable == true) {
            Log.w(tag, wrapMessage(msg, prefix, true))
        }
    }
}
