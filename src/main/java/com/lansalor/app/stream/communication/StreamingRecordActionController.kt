/*
 * Callback-based start-record, stop-record and snapshot actions, each reporting either success or
 * an error with a possibly null message.
 */
package com.lansalor.app.stream.communication

interface StreamingRecordActionController {
    fun startRecord(callback: () -> Unit, errorCallback: (String?) -> Unit)
    fun stopRecord(callback: () -> Unit, errorCallback: (String?) -> Unit)
    fun takeSnapshot(callback: () -> Unit, errorCallback: (String?) -> Unit)
}
