/*
 * Helpers that capture the current call stack as text and test for the main thread, with static
 * wrappers for Java-style callers.
 */
package com.lansalor.app.utils

import android.os.Looper
import java.io.PrintWriter
import java.io.StringWriter

fun dumpStackToString(): String {
    val stringWriter = StringWriter()
    // Created only to record the stack; it is printed and never thrown.
    val exception = Exception("Stack trace")
    exception.printStackTrace(PrintWriter(stringWriter))
    return stringWriter.toString()
}

fun isOnMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

/**
 * Static forms of the functions above, for callers that write `ThreadUtils.isOnMainThread()`.
 */
object ThreadUtils {
    @JvmStatic
    fun dumpStackToString(): String = com.lansalor.app.utils.dumpStackToString()

    @JvmStatic
    fun isOnMainThread(): Boolean = com.lansalor.app.utils.isOnMainThread()
}
