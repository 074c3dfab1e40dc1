/*
 * Telecom binds this service after addNewIncomingCall and calls it for each new incoming
 * connection. It stops the start timer, reads the doorbell call id from the request extras, looks
 * up that call's handler and wraps it in a DoorbellCallConnection. If either lookup fails, the
 * base class result is returned instead.
 */
package com.lansalor.app.sip.call.doorbell.connectionservice

import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import com.lansalor.app.sip.call.doorbell.DoorbellCallsManager

/**
 * Connection Service that creates connections for incoming doorbell calls
 */
class DoorbellCallConnectionService : ConnectionService() {

    override fun onCreateIncomingConnection(
        connectionManagerPhoneAccount: PhoneAccountHandle?,
        request: ConnectionRequest?
    ): Connection? {
        // Cancelled first, because reaching this method already shows the service started, even if
        // the request turns out to be unusable.
        DoorbellCallConnectionManager.cancelServiceStartTimer()

        // Null request, null extras or a missing id all lead to the base implementation.
        val doorbellCallId = request?.extras?.get(DoorbellCallConnectionManager.DOORBELL_CALL_ID) as String?
            ?: return super.onCreateIncomingConnection(connectionManagerPhoneAccount, request)
        // An id with no live handler also falls back.
        val callHandler = DoorbellCallsManager.getCallHandler(doorbellCallId)
            ?: return super.onCreateIncomingConnection(connectionManagerPhoneAccount, request)

        return DoorbellCallConnection(callHandler)
    }
}
