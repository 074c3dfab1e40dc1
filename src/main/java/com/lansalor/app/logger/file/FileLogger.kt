/*
 * Sends each entry to FileLog.sendLog. The ArloContext is dropped, and the level, tag, message and
 * throwable pass through unchanged.
 */
package com.lansalor.app.logger.file

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger

class FileLogger : Logger {
    override fun log(
        level: Int,
        context: ArloContext,
        tag: String,
        message: String?,
        throwable: Throwable?
    ) {
        FileLog.sendLog(level, tag, message, throwable)
    }
}
