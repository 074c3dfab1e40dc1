/*
 * Turns a streaming Error into one display message. The messages match the failure-reason texts of
 * StreamingErrorAdapter, and for MessageError it returns the text that adapter stores under its
 * verbose key. Changing a message in only one of the two adapters makes them disagree.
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

class StreamingErrorToMessageAdapter : Adapter<Error, String> {
    override fun convert(error: Error): String {
        // Type checks run in order and the first match wins, the same order StreamingErrorAdapter
        // uses.
        return when {
            error is MessageError -> {
                error.error
            }
            error is PlayerError -> {
                error.reason
            }
            error is MaxStreamsError -> {
                "Maximum camera streams reached"
            }
            error is InUseError -> {
                "Camera is currently in use"
            }
            error is MotionAlertError -> {
                "The camera is starting a motion alert"
            }
            error is ConnectionError -> {
                "Problem establishing a connection to the media server."
            }
            // UpgradeRejectedError and InUseNonInterruptableError give the same message, so a
            // caller holding only this string cannot tell them apart.
            error is UpgradeRejectedError -> {
                "Device is currently in use"
            }
            error is InUseNonInterruptableError -> {
                "Device is currently in use"
            }
            else -> {
                "Internal framework error"
            }
        }
    }
}
