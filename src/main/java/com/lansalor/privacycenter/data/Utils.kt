package com.lansalor.privacycenter.data

import com.lansalor.logger.ArloLog
import kotlin.coroutines.cancellation.CancellationException

/**
 * Execute a block of code and retry/try again for [retryTimes] if it throws an exception.
 * Returns [defaultValue] when every attempt failed.
 */
internal suspend fun <T> retryIfException(
    retryTimes: Int,
    defaultValue: T,
    block: suspend () -> T
): T {
    // Runs block up to retryTimes + 1 times, so retryTimes = 2 allows 3 attempts; a negative count
    // skips block and returns defaultValue.
    repeat(retryTimes + 1) {
        try {
            return block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ArloLog.d("Block_Executing_Failed", "Error - $e")
        }
    }

    return defaultValue
}
