/*
 * Turns a streaming Error into a small map of string keys to string values for measurement.
 * MessageError and PlayerError carry their own text. The other known subtypes get a fixed reason
 * plus a numeric code from the companion object, written as text. Any other Error gets a generic
 * reason and no code.
 */
package com.lansalor.app.measurement

import com.lansalor.app.stream.error.ConnectionError
import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.error.InUseError
import com.lansalor.app.stream.error.InUseNonInterruptableError
import com.lansalor.app.stream.error.MaxStreamsError
import com.lansalor.app.stream.error.MessageError
import com.lansalor.app.stream.error.MotionAlertError
import com.lansalor.app.stream.error.PlayerError
import com.lansalor.app.stream.error.UpgradeRejectedError
import com.lansalor.base.function.Adapter

class StreamingErrorAdapter : Adapter<Error, Map<String, String>?> {

    override fun convert(error: Error): Map<String, String>? {
        // Branches are tried top to bottom and the first matching type check wins. If one error
        // class ever extends another in this list, the earlier branch decides the result.
        return when {
            // Only this branch uses the verbose key instead of the failure-reason key. A null
            // httpErrorCode becomes an empty string through orEmpty, so the code key is always
            // present here.
            error is MessageError -> {
                mapOf(
                    Pair(INFO_VERBOSE, error.error),
                    Pair(INFO_FAILURE_CODE, error.httpErrorCode.orEmpty())
                )
            }
            // Only the player's own reason is stored, with no failure code key.
            error is PlayerError -> {
                mapOf(Pair(INFO_FAILURE_REASON, error.reason))
            }
            error is MaxStreamsError -> {
                mapOf(
                    Pair(INFO_FAILURE_REASON, "Maximum camera streams reached"),
                    Pair(INFO_FAILURE_CODE, ERROR_MAX_STREAMS.toString())
                )
            }
            error is InUseError -> {
                mapOf(
                    Pair(INFO_FAILURE_REASON, "Camera is currently in use"),
                    Pair(INFO_FAILURE_CODE, ERROR_IN_USE.toString())
                )
            }
            error is MotionAlertError -> {
                mapOf(
                    Pair(INFO_FAILURE_REASON, "The camera is starting a motion alert"),
                    Pair(INFO_FAILURE_CODE, ERROR_MOTION_ALERT.toString())
                )
            }
            error is ConnectionError -> {
                mapOf(
                    Pair(INFO_FAILURE_REASON, "Problem establishing a connection to the media server."),
                    Pair(INFO_FAILURE_CODE, ERROR_CONNECTION.toString())
                )
            }
            // This branch and the InUseNonInterruptableError branch give the same reason text.
            // Only the code tells them apart in the map: "4404" here and "4030" there.
            error is UpgradeRejectedError -> {
                mapOf(
                    Pair(INFO_FAILURE_REASON, "Device is currently in use"),
                    Pair(INFO_FAILURE_CODE, ERROR_UPGRADE_REJECTED.toString())
                )
            }
            error is InUseNonInterruptableError -> {
                mapOf(
                    Pair(INFO_FAILURE_REASON, "Device is currently in use"),
                    Pair(INFO_FAILURE_CODE, ERROR_IN_USE_NON_INTERRUPTIBLE.toString())
                )
            }
            else -> {
                // The fallback has no failure code key, so consumers must not assume every map has
                // one.
                mapOf(
                    Pair(INFO_FAILURE_REASON, "Internal framework error")
                )
            }
        }
    }

    /**
     * The keys are shared by every branch. The Int codes reach the map through toString, so 4011
     * is stored as "4011".
     */
    companion object {
        private const val INFO_VERBOSE = "INFO_verbose"
        private const val INFO_FAILURE_REASON = "INFO_failure_reason"
        private const val INFO_FAILURE_CODE = "INFO_failure_code"
        private const val ERROR_MAX_STREAMS = 4011
        private const val ERROR_IN_USE = 4006
        private const val ERROR_MOTION_ALERT = 4015
        private const val ERROR_CONNECTION = 4202
        private const val ERROR_UPGRADE_REJECTED = 4404
        private const val ERROR_IN_USE_NON_INTERRUPTIBLE = 4030
    }
}
