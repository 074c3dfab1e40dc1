package com.lansalor.logger.common

import com.lansalor.app.logger.common.Logger

/**
 * A [Logger] that reports to Crashlytics. ArloLog calls it with [log] below, which carries the
 * flag that forces a message through whatever its level.
 */
interface CrashlyticsLogger : Logger {

    fun log(level: Int, message: String?, throwable: Throwable?, tag: String, force: Boolean)
}
