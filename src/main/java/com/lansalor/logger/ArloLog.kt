package com.lansalor.logger

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.logger.common.CrashlyticsLogger
import com.lansalor.app.logger.common.Logger
import com.lansalor.logger.loggers.LoggersFactory
import java.io.File
import java.util.Collections
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmStatic

@Suppress("TooManyFunctions")
object ArloLog {
    /**
     * Lower numbers are more severe: ASSERT_LEVEL is the most severe and VERBOSE_LEVEL the least.
     */
    const val ASSERT_LEVEL = 0
    const val ERROR_LEVEL = 1
    const val WARN_LEVEL = 2
    const val INFO_LEVEL = 3
    const val DEBUG_LEVEL = 4
    const val VERBOSE_LEVEL = 5

    /**
     * Insertion order decides the order loggers are called in. A logger equal to one already held
     * is not added twice.
     */
    private val loggers: MutableSet<Logger> = LinkedHashSet()

    /**
     * Initialize base system and file loggers.
     *
     * @param logLevel severity log level, see [LogLevel]
     * @param cacheDir directory to save file logger, must be an existing directory
     */
    @JvmStatic
    fun initializeBaseLoggers(logLevel: Int, cacheDir: File) {
        // A second call throws, and so does a call after addLogger or addLoggers, since the set
        // must be empty; removeLoggers empties it again.
        require(loggers.isEmpty()) { "Base system and file loggers have already been initialized." }
        // Checked before anything is added, so a missing or non-directory path leaves the set
        // unchanged.
        require(cacheDir.isDirectory) { "Directory required for caching logs." }
        // Because the set must be empty here, base loggers always come before any added later.
        loggers.addAll(LoggersFactory(logLevel, cacheDir).create())
    }

    /**
     * Add an [Logger] (additional system logger) or bulk of loggers which implement [Logger].
     *
     * @param loggers [Logger] to add
     */
    @JvmStatic
    fun addLoggers(loggers: List<Logger>) {
        // The parameter shadows the property, so this.loggers names the shared set; every change
        // locks on that same set.
        synchronized(this.loggers) {
            this.loggers.addAll(loggers)
        }
    }

    /**
     * Add an [Logger] (additional system logger) which implements [Logger].
     *
     * @param logger [Logger] to add
     */
    @JvmStatic
    fun addLogger(logger: Logger) {
        synchronized(loggers) {
            loggers.add(logger)
        }
    }

    /**
     * Remove an [Logger] that was added from [addLoggers] or [addLogger]
     *
     * @param logger [Logger] to remove
     * @throws IllegalArgumentException in case if [logger] was not previously added
     */
    @JvmStatic
    fun removeLogger(logger: Logger) {
        synchronized(loggers) {
            // remove returns false when the logger is absent, which makes require throw
            // IllegalArgumentException.
            require(loggers.remove(logger)) { "Cannot remove logger which has not been added." }
        }
    }

    /**
     * Remove all [Logger]'s that were added from [addLoggers] or [addLogger]
     */
    @JvmStatic
    fun removeLoggers() {
        synchronized(loggers) {
            // This also drops the base loggers, so logging throws until loggers are added again.
            loggers.clear()
        }
    }
    @JvmStatic
    fun getLoggers(): Set<Logger> = synchronized(loggers) {
        // The result is a read-only view of the live set, so it reflects later additions and
        // removals.
        Collections.unmodifiableSet(loggers)
    }


    @JvmStatic
    fun loggerCount(): Int {
        return loggers.size
    }


    /**
     * Writes a log message using all the [loggers] with the given [tag],
     * [message], [throwable], [arloContext] and [logLevel].
     *
     * Crashlytics loggers receive [logLevel], [message], [throwable], [tag] and
     * [forceLogToCrashlytics]; all other loggers receive [arloContext] instead of the flag.
     *
     * @param logLevel the log level
     * @param tag the tag to associate with the log
     * @param message the message to log
     * @param forceLogToCrashlytics indicates whether or not the custom log should be forced
     * @param arloContext the context information associated with the log
     * @param throwable the associated exception
     */
    private fun logEvent(
        @LogLevel logLevel: Int,
        tag: String,
        message: String?,
        forceLogToCrashlytics: Boolean,
        arloContext: ArloContext,
        throwable: Throwable? = null
    ) {
        // Logging before any logger is added throws IllegalArgumentException, so
        // initializeBaseLoggers or addLogger must run first.
        val current = synchronized(loggers) { loggers.toList() }
        require(!current.isEmpty()) { "Base system and file loggers have not been initialized." }

        current.forEach {
            // Crashlytics loggers receive the force flag but not the context; all others receive
            // the context but not the flag.
            if (it is CrashlyticsLogger) {
                it.log(logLevel, message, throwable, tag, forceLogToCrashlytics)
            } else {
                it.log(logLevel, arloContext, tag, message, throwable)
            }
        }
    }

    /**
     * Writes a verbose log message using all the [loggers] with the given [tag], [message],
     * optional [arloContext], and [throwable].
     *
     * @param tag the tag to associate with the log
     * @param message the message to log
     * @param arloContext the optional context information associated with the log
     * @param throwable the optional associated exception
     *
     * @see logEvent
     */
    @JvmStatic
    @JvmOverloads
    fun v(
        tag: String,
        message: String?,
        throwable: Throwable? = null,
        forceLogToCrashlytics: Boolean = false,
        arloContext: ArloContext = ArloContext()
    ) {
        logEvent(VERBOSE_LEVEL, tag, message, forceLogToCrashlytics, arloContext, throwable)
    }

    /**
     * Writes a debug log message using all the [loggers] with the given [tag], [message],
     * and optional [arloContext].
     *
     * @param tag the tag to associate with the log
     * @param message the message to log
     * @param arloContext the optional context information associated with the log
     */
    @JvmStatic
    @JvmOverloads
    fun d(
        tag: String,
        message: String?,
        forceLogToCrashlytics: Boolean = false,
        arloContext: ArloContext = ArloContext()
    ) {
        // Debug and info messages never carry a throwable.
        logEvent(DEBUG_LEVEL, tag, message, forceLogToCrashlytics, arloContext)
    }

    /**
     * Writes an informational log message using all the [loggers] with the given
     * [tag], [message], and optional [arloContext].
     *
     * @param tag the tag to associate with the log
     * @param message the message to log
     * @param arloContext the optional context information associated with the log
     */
    @JvmStatic
    @JvmOverloads
    fun i(
        tag: String,
        message: String?,
        forceLogToCrashlytics: Boolean = false,
        arloContext: ArloContext = ArloContext()
    ) {
        logEvent(INFO_LEVEL, tag, message, forceLogToCrashlytics, arloContext)
    }

    /**
     * Writes a warning log message using all the [loggers] with the given [tag],
     * [message], [throwable], and optional [arloContext].
     *
     * @param tag the tag to associate with the log
     * @param message the message to log
     * @param throwable the associated exception
     * @param arloContext the optional context information associated with the log
     */
    @JvmStatic
    @JvmOverloads
    fun w(
        tag: String,
        message: String?,
        throwable: Throwable? = null,
        forceLogToCrashlytics: Boolean = false,
        arloContext: ArloContext = ArloContext()
    ) {
        logEvent(WARN_LEVEL, tag, message, forceLogToCrashlytics, arloContext, throwable)
    }

    /**
     * Writes an error log message using all the [loggers] with the given [tag],
     * [message], [throwable], and optional [arloContext].
     *
     * @param tag the tag to associate with the log
     * @param message the message to log
     * @param throwable the associated exception
     * @param arloContext the optional context information associated with the log
     */
    @JvmStatic
    @JvmOverloads
    fun e(
        tag: String,
        message: String?,
        throwable: Throwable? = null,
        forceLogToCrashlytics: Boolean = false,
        arloContext: ArloContext = ArloContext()
    ) {
        logEvent(ERROR_LEVEL, tag, message, forceLogToCrashlytics, arloContext, throwable)
    }

    /**
     * Writes an assertion log message using all the [loggers] with the given [tag],
     * [message], [throwable], and optional [arloContext].
     *
     * @param tag the tag to associate with the log
     * @param message the message to log
     * @param throwable the associated exception
     * @param arloContext the optional context information associated with the log
     */
    @JvmStatic
    @JvmOverloads
    fun wtf(
        tag: String,
        message: String?,
        throwable: Throwable? = null,
        forceLogToCrashlytics: Boolean = false,
        arloContext: ArloContext = ArloContext()
    ) {
        logEvent(ASSERT_LEVEL, tag, message, forceLogToCrashlytics, arloContext, throwable)
    }

    /**
     * Marks Int parameters meant to hold one of the *_LEVEL constants; it is not kept in compiled
     * classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LogLevel
}
