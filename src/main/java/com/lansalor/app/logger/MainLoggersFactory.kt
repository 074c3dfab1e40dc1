/*
 * Builds the list of loggers from a feature flag and the debug setting. When transactional logging
 * is enabled, its logger is added first; the Crashlytics logger is added only for non-debug
 * builds. The list can be empty.
 */
package com.lansalor.app.logger

import com.lansalor.app.logger.crashlytics.MainCrashlyticsLogger
import com.lansalor.app.logger.transaction.TransactionalLogger
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.base.creation.Factory
import com.lansalor.app.logger.common.Logger
import com.lansalor.transactionallog.di.TransactionalLoggingComponentHolder

class MainLoggersFactory(private val isApplicationDebug: Boolean) :
    Factory<List<Logger>> {
    override fun create(): List<Logger> {
        val loggers = mutableListOf<Logger>()
        if (FeatureAvailability.isTransactionalLogsEnabled()) {
            val transactionalLogEventInteractor =
                TransactionalLoggingComponentHolder.get().provideAddTransactionalLogEventInteractor()
            loggers.add(TransactionalLogger(transactionalLogEventInteractor))
        }
        // Crash reporting is left out of debug builds.
        if (isApplicationDebug.not()) {
            loggers.add(MainCrashlyticsLogger())
        }

        return loggers
    }
}
