package com.lansalor.app.logger.crashlytics

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.system.SystemLogger
import com.lansalor.logger.common.CrashlyticsLogger as LoggerCrashlyticsLogger

/**
 * The app's Crashlytics logger for ArloLog: hands every call to [CrashlyticsLogger], which reports
 * failures to report through a [SystemLogger].
 */
class MainCrashlyticsLogger : LoggerCrashlyticsLogger {

    private val crashlyticsLogger = CrashlyticsLogger(SystemLogger())

    override fun log(level: Int, context: ArloContext, tag: String, message: String?, throwable: Throwable?) {
        crashlyticsLogger.log(level, context, tag, message, throwable)
    }

    override fun log(level: Int, message: String?, throwable: Throwable?, tag: String, force: Boolean) {
        crashlyticsLogger.log(level, ArloContext(), message, throwable, tag, force)
    }
}
