package com.lansalor.logger.loggers

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.app.logger.file.FileLogger
import com.lansalor.app.logger.system.SystemLogger
import com.lansalor.base.creation.Factory
import java.io.File

/**
 * Makes the base loggers of ArloLog: the system logger and the file logger, in this order. Both
 * drop events less severe than [logLevel] (a higher number). [cacheDir] is the folder the file
 * logger writes to, the app cache's log folder (see getLogDir), which the file logger finds itself.
 */
class LoggersFactory(
    private val logLevel: Int,
    private val cacheDir: File
) : Factory<List<Logger>> {

    override fun create(): List<Logger> =
        listOf(SystemLogger(), FileLogger()).map { LevelFilterLogger(logLevel, it) }

    /**
     * Passes on only the events whose level is [logLevel] or more severe.
     */
    private class LevelFilterLogger(private val logLevel: Int, private val logger: Logger) : Logger {
        override fun log(level: Int, context: ArloContext, tag: String, message: String?, throwable: Throwable?) {
            if (level <= logLevel) {
                logger.log(level, context, tag, message, throwable)
            }
        }
    }
}
