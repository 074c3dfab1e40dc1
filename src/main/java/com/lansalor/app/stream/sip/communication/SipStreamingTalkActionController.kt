/*
 * Sends start and stop talk messages for one fixed device through the session processor, and
 * ignores the boolean result of each send.
 */
package com.lansalor.app.stream.sip.communication

internal class SipStreamingTalkActionController(
    private val deviceId: String,
    private val sipSessionMessageProcessor: SipSessionMessageProcessor
) {

    fun startTalk() {
        sipSessionMessageProcessor.sendMessage(SipTalkActionMessage.StartTalk(deviceId).message)
    }

    fun stopTalk() {
        sipSessionMessageProcessor.sendMessage(SipTalkActionMessage.StopTalk(deviceId).message)
    }
}
