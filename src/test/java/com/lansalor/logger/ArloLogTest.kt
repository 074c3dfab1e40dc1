/*
 * Checks that ArloLog passes each event to every added logger: a plain Logger through its
 * five-argument call, and this CrashlyticsLogger only through its call with the force flag. It
 * also checks that ArloLog throws IllegalArgumentException when logging with no loggers, when
 * removing a logger it does not hold, or when base loggers are set up while a logger is present.
 */
package com.lansalor.logger

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.logger.common.CrashlyticsLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.File

class ArloLogTest {

    private val lines = mutableListOf<String>()

    private val logger = object : Logger {
        override fun log(level: Int, context: ArloContext, tag: String, message: String?, throwable: Throwable?) {
            // Writes level, tag, message, transactionId and cause message into one string, so a
            // single comparison checks all five.
            lines.add("$level $tag $message ${context.transactionId} ${throwable?.message}")
        }
    }

    private val crashlytics = object : CrashlyticsLogger {
        override fun log(level: Int, context: ArloContext, tag: String, message: String?, throwable: Throwable?) {
            lines.add("crashlytics without flag")
        }

        override fun log(level: Int, message: String?, throwable: Throwable?, tag: String, force: Boolean) {
            lines.add("crashlytics $level $message $force")
        }
    }

    @After
    fun tearDown() {
        // ArloLog holds its loggers statically, so each test clears them to keep the tests apart.
        ArloLog.removeLoggers()
    }

    @Test
    fun eventsReachEveryLoggerInItsOwnForm() {
        ArloLog.removeLoggers()
        assertThrows(IllegalArgumentException::class.java) { ArloLog.i("Tag", "too early") }

        ArloLog.addLoggers(listOf(logger, crashlytics))
        ArloLog.w("Net", "slow", IllegalStateException("timeout"), arloContext = ArloContext("tx-1"))
        ArloLog.e("Net", "down", forceLogToCrashlytics = true)

        // w arrives as level 2 and e as level 1; the force flag is false unless it was passed, and
        // it appears only on the crashlytics lines.
        assertEquals(listOf(
            "2 Net slow tx-1 timeout", "crashlytics 2 slow false",
            "1 Net down  null", "crashlytics 1 down true"), lines)
    }

    @Test
    fun loggerSetRulesAreEnforced() {
        ArloLog.removeLoggers()
        ArloLog.addLogger(logger)

        assertThrows(IllegalArgumentException::class.java) { ArloLog.removeLogger(crashlytics) }
        assertThrows(IllegalArgumentException::class.java) {
            // Throws because a logger is already registered at this point.
            ArloLog.initializeBaseLoggers(ArloLog.INFO_LEVEL, File(System.getProperty("java.io.tmpdir")))
        }
        ArloLog.removeLogger(logger)
        assertEquals(0, ArloLog.loggerCount())
    }
}
