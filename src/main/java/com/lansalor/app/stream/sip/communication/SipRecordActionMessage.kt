package com.lansalor.app.stream.sip.communication

/**
 * Record actions sent to the camera as SIP session messages; the texts are the camera's record
 * command names.
 */
internal enum class SipRecordActionMessage(val message: String) {
    START_RECORD("startRecord"),
    STOP_RECORD("stopRecord"),
    TAKE_SNAPSHOT("takeSnapshot")
}
