package com.lansalor.app.utils.coroutine

import com.lansalor.app.utils.ThreadUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * This class stores the stack traces of a coroutine's resumptions.
 *
 * By doing this, it can detect and log multiple resumptions of the same coroutine.
 */
class ContinuationResumptionMonitor {

    @Volatile
    private var resumed = false

    /**
     * Copy-on-write lets the log loop iterate while another thread adds a trace, without
     * ConcurrentModificationException.
     */
    private val resumeStackTraces = CopyOnWriteArrayList<String>()

    /**
     * Notifies that the monitored continuation has been resumed.
     * If this is resumed multiple times, it will log an error
     * including the stack traces of all resumes.
     */
    fun notifyResumption() {
        // Stored before the check, so the warning includes the current repeat. A third resume logs
        // traces 0, 1 and 2.
        storeResumeStackTrace()
        if (resumed) {
            // Each resume after the first logs again with all traces collected so far.
            logMultipleResumeWarning()
        } else {
            resumed = true
        }
    }

    private fun storeResumeStackTrace() {
        val stackTrace = ThreadUtils.dumpStackToString()
        resumeStackTraces.add(stackTrace)
    }

    private fun logMultipleResumeWarning() {
        val warningMessage = "Coroutine resumed multiple times:\n"
        val stackTraceString = StringBuilder(warningMessage)
        resumeStackTraces.forEachIndexed { i, stackTrace ->
            stackTraceString.append("$i:")
            stackTraceString.append(stackTrace)
        }
        ArloLog.e(this.TAG, stackTraceString.toString())
    }
}
