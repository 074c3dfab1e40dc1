package com.lansalor.app.stream.error

import androidx.annotation.CheckResult
import androidx.annotation.Nullable
import androidx.annotation.StringRes

/**
 * Basestation streaming errors, each carrying a user-facing string resource.
 */
sealed class BasestationError(level: Int, @StringRes val stringResource: Int) : Error(level) {
    /**
     * Unknown codes are not errors here; fromCode returns null for them, so callers must handle
     * the null case.
     */
    companion object {
        private const val ERROR_CONNECTION = 4202
        private const val ERROR_DOWNLOADING_UPDATE = 4206
        private const val ERROR_IN_USE = 4006
        private const val ERROR_IN_USE_NON_INTERRUPTIBLE = 4030
        private const val ERROR_MAX_STREAMS = 4011
        private const val ERROR_MOTION_ALERT = 4015
        private const val ERROR_UPGRADE_REJECTED = 4404

        /**
         * Returns the [BasestationError] matching the provided error code. Returns null
         * if the code is unknown.
         *
         * @param code the error code to match on.
         * @return a [BasestationError], or null if the code can't be matched to a known error.
         */
        @JvmStatic
        @CheckResult
        @Nullable
        fun fromCode(code: Int): BasestationError? {
            // Each call builds a new instance. The subclasses do not override equals, so test
            // results with `is` rather than comparing them with ==.
            return when (code) {
                ERROR_CONNECTION -> ConnectionError()
                ERROR_DOWNLOADING_UPDATE -> DownloadingUpdateError()
                ERROR_IN_USE -> InUseError()
                // Only this code and ERROR_MAX_STREAMS produce LEVEL_FATAL. All other known codes
                // map to LEVEL_NORMAL.
                ERROR_IN_USE_NON_INTERRUPTIBLE -> InUseNonInterruptableError()
                ERROR_MAX_STREAMS -> MaxStreamsError()
                ERROR_MOTION_ALERT -> MotionAlertError()
                ERROR_UPGRADE_REJECTED -> UpgradeRejectedError()
                else -> null
            }
        }
    }
}
