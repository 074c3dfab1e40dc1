/*
 * Turns record, stop-record and snapshot requests into text messages sent through the session
 * processor, and reports the outcome through the caller's callbacks. Each public method only picks
 * its message and delegates to sendMessage, which runs one of the two callbacks synchronously, on
 * the calling thread, once the processor returns.
 */
package com.lansalor.app.stream.sip.communication

import com.lansalor.app.stream.communication.StreamingRecordActionController

internal class SipStreamingRecordActionController(private val sipSessionMessageProcessor: SipSessionMessageProcessor) :
    StreamingRecordActionController {

    override fun startRecord(
        callback: () -> Unit,
        errorCallback: (String?) -> Unit
    ) {
        sendMessage(SipRecordActionMessage.START_RECORD, callback, errorCallback)
    }

    override fun stopRecord(
        callback: () -> Unit,
        errorCallback: (String?) -> Unit
    ) {
        sendMessage(SipRecordActionMessage.STOP_RECORD, callback, errorCallback)
    }

    override fun takeSnapshot(
        callback: () -> Unit,
        errorCallback: (String?) -> Unit
    ) {
        sendMessage(SipRecordActionMessage.TAKE_SNAPSHOT, callback, errorCallback)
    }

    private fun sendMessage(
        sipMessage: SipRecordActionMessage,
        callback: () -> Unit,
        errorCallback: (String?) -> Unit
    ) {
        // The processor gives only a boolean, with no error detail, so a failed send always
        // reaches errorCallback with null.
        if (sipSessionMessageProcessor.sendMessage(sipMessage.message)) {
            callback()
        } else {
            errorCallback(null)
        }
    }
}
