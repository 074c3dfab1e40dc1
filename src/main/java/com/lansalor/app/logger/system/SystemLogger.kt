/*
 * Writes entries to Android's Log, but only if their level is at or below the logLevel set in
 * AppSingleton. Each app level is mapped to a matching Log priority, and debug entries are written
 * through a loop.
 */
package com.lansalor.app.logger.system

import android.util.Log
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.app.utils.AppSingleton

class SystemLogger : Logger {
    override fun log(
        level: Int,
        context: ArloContext,
        tag: String,
        message: String?,
        throwable: Throwable?
    ) {
        val singletonInstance = AppSingleton.getInstance()

        // A higher number means a finer level. For example, with logLevel 3, entries at levels 4
        // and 5 are dropped.
        if (singletonInstance.logLevel < level) {
            return
        }

        // App log levels: 0 and 5 verbose, 1 error, 2 warning, 3 info, 4 debug
        when (level) {
            0 -> Log.v(tag, message, throwable)
            1 -> Log.e(tag, message, throwable)
            2 -> Log.w(tag, message, throwable)
            // Info and debug entries drop the throwable. A level with no matching branch, such as
            // a negative one, is silently ignored.
            3 -> Log.i(tag, message)
            4 -> logDebug(tag, message)
            5 -> Log.v(tag, message, throwable)
        }
    }

    // Keeps writing the remainder of the message until Log.d has reported all of it written
    private fun logDebug(tag: String, msg: String?) {
        var bytesWritten = 0
        var messageLength = 0
        try {
            // The length is counted in UTF-8 bytes. When the message is null, the tag's byte
            // length is used instead.
            messageLength = msg?.toByteArray(Charsets.UTF_8)?.size
                ?: tag.toByteArray(Charsets.UTF_8).size

            while (bytesWritten < messageLength) {
                // Log.d returns the number of bytes written. That count moves the offset forward,
                // and a result of zero or less stops the loop.
                val result = Log.d(tag, msg?.substring(bytesWritten))
                bytesWritten += if (result > 0) {
                    result
                } else {
                    return
                }
            }
        } catch (e: Throwable) {
            // Records both counters and the exception's message, if it has one.
            Log.d(
                tag,
                "bytesWritten = $bytesWritten" + "messageLength = $messageLength"
            )
            e.message?.run {
                Log.d(
                    tag,
                    this
                )
            }
        }
    }
}
