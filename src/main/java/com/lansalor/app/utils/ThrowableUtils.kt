package com.lansalor.app.utils

import com.lansalor.logger.ArloLog

private const val TAG = "ThrowableUtils"

/**
 * Throws [throwable] in in-house builds, otherwise logs it
 * @throws Throwable [throwable]
 */
fun throwOrLog(throwable: Throwable) {
    if (isInHouseBuild()) {
        // Release builds log and continue, so callers must handle both outcomes.
        throw throwable
    } else {
        ArloLog.e(TAG, "Throwable suppressed", throwable)
    }
}
