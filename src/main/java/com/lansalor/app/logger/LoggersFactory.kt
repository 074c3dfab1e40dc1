/*
 * Builds the loggers used by ArloLog: a system logger, a file logger and a transactional logger
 * that receives an interactor from the transactional logging component. In non-debug builds a
 * Crashlytics logger is appended as well.
 */
package com.lansalor.app.logger

import com.lansalor.app.logger.common.Logger
import com.lansalor.app.logger.crashlytics.CrashlyticsLogger
import com.lansalor.app.logger.file.FileLogger
import com.lansalor.app.logger.system.SystemLogger
import com.lansalor.app.logger.transaction.TransactionalLogger
import com.lansalor.base.creation.Factory
import com.lansalor.transactionallog.di.TransactionalLoggingComponentHolder

class LoggersFactory(private val isApplicationDebug: Boolean) : Factory<List<Logger>> {
    /**
     * Create a new instance.
     *
     * @return object produced by the factory. Never returns null.
     */
    override fun create(): List<Logger> {
        val logger = SystemLogger()
        return mutableListOf<Logger>(logger, FileLogger(),
                TransactionalLogger(TransactionalLoggingComponentHolder.get().provideAddTransactionalLogEventInteractor()))
                .apply {
                    if (!isApplicationDebug) {
                        // The Crashlytics logger wraps the same SystemLogger instance that heads
                        // the list, so both share one object.
                        add(CrashlyticsLogger(logger))
                    }
                }
    }

}
