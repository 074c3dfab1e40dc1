/*
 * Builds the text of talk commands for a device, one subclass per operation, all sharing a single
 * formatter.
 */
package com.lansalor.app.stream.sip.communication

internal sealed class SipTalkActionMessage {
    abstract val message: String

    class StartTalk(private val deviceId: String) : SipTalkActionMessage() {
        /**
         * The text is rebuilt on each access rather than stored.
         */
        override val message: String
            get() = formatMessage(deviceId, OPERATION_START_TALK)
    }

    class StopTalk(private val deviceId: String) : SipTalkActionMessage() {
        override val message: String
            get() = formatMessage(deviceId, OPERATION_STOP_TALK)
    }

    private companion object {
        private const val OPERATION_START_TALK = "startTalk"
        private const val OPERATION_STOP_TALK = "stopTalk"

        /**
         * For device id cam1 and startTalk this returns deviceId:cam1;startTalk, with the id
         * inserted exactly as given.
         */
        private fun formatMessage(deviceId: String, action: String): String {
            return "deviceId:$deviceId;$action"
        }
    }
}
