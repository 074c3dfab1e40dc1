package com.lansalor.app.stream.error

import androidx.annotation.CheckResult
import androidx.annotation.NonNull

/**
 * An interface for delivering a user-facing string description of an [Error].
 */
interface ErrorAdapter {
    /**
     * Returns a user-facing String describing the provided [Error].
     *
     * @param error the [Error] to adapt.
     * @return a user-facing String describing the error.
     */
    @CheckResult
    @NonNull
    fun getMessage(error: Error): String
}
