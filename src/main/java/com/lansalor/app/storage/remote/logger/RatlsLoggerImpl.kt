/*
 * Forwards the ratls library's log calls to ArloLog, passing every message through RatlsLogMasker
 * first and using a fixed tag whenever the caller supplies none.
 */
package com.lansalor.app.storage.remote.logger

import com.lansalor.logger.ArloLog
import com.lansalor.ratls.connection.error.Error
import com.lansalor.ratls.utils.RatlsLogger

class RatlsLoggerImpl : RatlsLogger {
    override fun log(tag: String?, message: String?) {
        ArloLog.d(
            tag ?: TAG,
            RatlsLogMasker.maskSensitiveData(
                message
            )
        )
    }

    /**
     * The error path masks both the message and the throwable's stack trace before handing them to
     * ArloLog.e at error level.
     */
    override fun logError(tag: String?, error: Error) {
        ArloLog.e(
            tag ?: TAG,
            RatlsLogMasker.maskSensitiveData(
                error.message
            ),
            RatlsLogMasker.maskStackTrace(error.throwable)
        )
    }

    companion object {
        private const val TAG: String = "RatlsLoggerImpl"
    }
}
