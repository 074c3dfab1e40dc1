/*
 * Central logging entry point that forwards each message to every logger, with the logger list
 * built once by LoggersFactory when the object is first used. The short level functions map to
 * numeric levels from ASSERT_LEVEL 0 to VERBOSE_LEVEL 5 and all pass through logEvent. That method
 * hands the level, tag, message and throwable to each logger, using a separate argument order for
 * CrashlyticsLogger.
 */
package com.lansalor.app.logger

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.app.logger.crashlytics.CrashlyticsLogger
import com.lansalor.app.utils.AppSingleton
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmStatic

object ArloLog {

    const val ASSERT_LEVEL = 0

    const val ERROR_LEVEL = 1

    const val WARN_LEVEL = 2

    const val INFO_LEVEL = 3

    const val DEBUG_LEVEL = 4

    const val VERBOSE_LEVEL = 5

    /**
     * Marks Int parameters that should hold one of the level constants; it is kept only in source,
     * so nothing checks the value at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LogLevel

    private val loggers: List<Logger>?

    init {
        // The debug flag is read only once, so the set of loggers stays fixed even if the flag
        // later changes.
        val debug = AppSingleton.getInstance().isDebug
        loggers = LoggersFactory(debug).create()
    }

    /**
     * JvmOverloads gives Java callers overloads for the trailing defaults; d and i take no
     * throwable.
     */
    @JvmStatic @JvmOverloads
    fun v(tag: String, msg: String?, throwable: Throwable? = null, forceLogToCrashlytics: Boolean = false) {
        logEvent(VERBOSE_LEVEL, tag, msg, forceLogToCrashlytics, throwable)
    }

    @JvmStatic @JvmOverloads
    fun d(tag: String, msg: String?, forceLogToCrashlytics: Boolean = false) {
        logEvent(DEBUG_LEVEL, tag, msg, forceLogToCrashlytics)
    }

    @JvmStatic @JvmOverloads
    fun i(tag: String, msg: String?, forceLogToCrashlytics: Boolean = false) {
        logEvent(INFO_LEVEL, tag, msg, forceLogToCrashlytics)
    }

    @JvmStatic @JvmOverloads
    fun w(tag: String, msg: String?, throwable: Throwable? = null, forceLogToCrashlytics: Boolean = false) {
        logEvent(WARN_LEVEL, tag, msg, forceLogToCrashlytics, throwable)
    }

    @JvmStatic @JvmOverloads
    fun e(tag: String, msg: String?, throwable: Throwable? = null, forceLogToCrashlytics: Boolean = false) {
        logEvent(ERROR_LEVEL, tag, msg, forceLogToCrashlytics, throwable)
    }

    @JvmStatic @JvmOverloads
    fun wtf(tag: String, msg: String?, throwable: Throwable? = null, forceLogToCrashlytics: Boolean = false) {
        logEvent(ASSERT_LEVEL, tag, msg, forceLogToCrashlytics, throwable)
    }

    private fun logEvent(
        @LogLevel level: Int,
        tag: String,
        msg: String?,
        forceLogToCrashlytics: Boolean,
        throwable: Throwable? = null
    ) {
        loggers?.forEach {
            if (it is CrashlyticsLogger) {
                // CrashlyticsLogger takes the message before the tag and also receives the force
                // flag, which no other logger gets.
                it.log(level, ArloContext(), msg, throwable, tag, forceLogToCrashlytics)
            } else {
                it.log(level, ArloContext(), tag, msg, throwable)
            }
        }
    }
}
