/*
 * Forwards error and warning entries to Crashlytics, and falls back to the injected system logger
 * when Crashlytics itself throws.
 */
package com.lansalor.app.logger.crashlytics

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.app.utils.AppSingleton
import com.crashlytics.android.Crashlytics

class CrashlyticsLogger(private val systemLogger: Logger) : Logger {

    override fun log(
        level: Int,
        context: ArloContext,
        tag: String,
        message: String?,
        throwable: Throwable?
    ) {
        // Sends the entry through the overload with force set to false, so the level filter
        // applies.
        this.log(level, context, message, throwable, tag, false)
    }

    fun log(
        level: Int,
        context: ArloContext,
        message: String?,
        throwable: Throwable?,
        tag: String,
        force: Boolean
    ) {
        // The force flag skips the level check, so an info entry at level 3 reaches Crashlytics
        // only when it is forced.
        if (!force && !shouldLogToCrashlytics(level)) {
            return
        }
        val singletonInstance = AppSingleton.getInstance()
        // When AppSingleton reports debug mode, nothing is sent, even if the entry is forced.
        if (!singletonInstance.isDebug) {
            logToCrashlyticsSafe(message, throwable, context, tag)
        }
    }

    private fun logToCrashlyticsSafe(
        msg: String?,
        throwable: Throwable? = null,
        context: ArloContext,
        tag: String
    ) {
        // If Crashlytics throws, the failure is logged at level 1 through the system logger, along
        // with the original message.
        try {
            throwable?.let {
                // A null message becomes an empty string. The return then ends the method, so the
                // message is not sent a second time as a plain log line.
                Crashlytics.logException(Throwable(msg ?: "", it))
                return
            }
            msg?.let { Crashlytics.log(it) }
        } catch (t: Throwable) {
            // 1 is the error level
            systemLogger.log(1, context, tag, msg, t)
        }
    }

    // Only error (0, 1) and warning (2) levels go to Crashlytics
    private fun shouldLogToCrashlytics(logLevel: Int): Boolean {
        // Level 0 passes this check, and so does any negative value.
        return logLevel <= 2
    }
}
