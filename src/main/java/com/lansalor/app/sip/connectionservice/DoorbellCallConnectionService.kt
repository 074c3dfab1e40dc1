/*
 * Creates the telecom connection for an incoming doorbell call: it reads the call id that
 * onIncomingCall placed in the extras and wraps the matching call handler.
 */
package com.lansalor.app.sip.connectionservice

import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import com.lansalor.app.sip.DoorbellCallsHolder

class DoorbellCallConnectionService : ConnectionService() {

    override fun onCreateIncomingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ): Connection? {
        val callId = request?.extras?.get(DOORBELL_CALL_ID) as String?
        if (callId != null) {
            val doorbellCallHandler = DoorbellCallsHolder.getInstance().getDoorbellCallHandler(callId)

            if (doorbellCallHandler != null) {
                return DoorbellCallConnection(doorbellCallHandler)
            }
        }

        // With no call id or no live handler, the base class's default is returned instead of a
        // doorbell connection.
        return super.onCreateIncomingConnection(connectionManagerPhoneAccount, request)
    }

}
